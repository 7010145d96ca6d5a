package com.aldenex.tv.remote.control.any.forall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as Android does: Robolectric creates the Application named in the manifest, then
 * this starts the launcher activity from the manifest, or the activity named by -Dactivity (a class
 * name, full or relative to the app's package), and writes a PNG
 * of its screen to target/screens/. -Dwait=SECONDS keeps the app running that long before the PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartAppTest {

    @Test
    public void startsAndDrawsItsScreen() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainRemoteApp);
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("the manifest names a launcher", intent);
        } else {
            Class<?> named;
            try {
                named = Class.forName(name);
            } catch (ClassNotFoundException e) {
                named = Class.forName(app.getPackageName() + "." + name.replaceFirst("^\\.", ""));
            }
            intent = new Intent(app, named);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();

        long until = SystemClock.uptimeMillis() + Long.getLong("wait", 0) * 1000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(Long.getLong("wait", 0) > 0 ? 100 : 0);
        } while (SystemClock.uptimeMillis() < until);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, type.getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + type.getName() + " written to " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }
}
