package com.aldenex.tv.remote.control.any.forall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.IConsumerIrService;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import irstandin.StandInIrEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as Android does: Robolectric creates the Application named in the manifest, then
 * this starts the launcher activity from the manifest, or the activity named by -Dactivity (a class
 * name, full or relative to the app's package), and writes a PNG of its screen to target/screens/.
 * As the host it also starts each activity and service the app asks for, and grants the permissions
 * the manifest asks for, as a user who says yes would, and registers the stand-in IR emitter as the
 * phone's IR service (-DnoIrEmitter=true leaves it out, as on a phone without one). -Dsteps runs a
 * user's actions first, separated by ';': click:ID (a tap on the view with that id), item:ID:N (a tap
 * on row N of a list or on tab N), hold:ID:SECONDS (a press kept down that long), text:ID=TEXT (a
 * keyboard typing into that view), back, wait:SECONDS. Where several views have the id, as on the
 * pages a pager keeps beside the one shown, a step takes the one on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartAppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void startsAndDrawsItsScreen() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_SERVICES | PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        for (ServiceInfo service : info.services) {
            ServiceController<? extends Service> controller =
                    Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class)).create();
            services.put(service.name, controller);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service.name),
                    controller.get().onBind(new Intent()));
        }

        if (!Boolean.getBoolean("noIrEmitter")) {
            installIrEmitter();
        }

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
        start(intent);
        settle(Long.getLong("wait", 0) * 1000);
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.isBlank()) {
                run(step.trim());
            }
        }

        Activity activity = activities.peek().get();
        Bitmap bitmap = draw(activity);
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getName() + " written to " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    /** Registers the stand-in IR emitter as the phone's IR service, before any activity asks for it. */
    public static StandInIrEmitter installIrEmitter() {
        StandInIrEmitter emitter = new StandInIrEmitter();
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, emitter);
        return emitter;
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!activities.isEmpty()) {
            leave(activities.peek().get().isFinishing() ? activities.pop() : activities.peek());
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        activities.push(controller);
        // As on Android, an activity that finishes in onCreate is never started.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
    }

    /** Pauses and stops an activity that is on screen; destroys it when it is finishing. */
    private static void leave(ActivityController<? extends Activity> controller) {
        Lifecycle.State state = ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            controller.pause();
        }
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            controller.stop();
        }
        if (controller.get().isFinishing()) {
            controller.destroy();
        }
    }

    private void run(String step) throws Exception {
        System.out.println("step " + step);
        Activity activity = activities.peek().get();
        String[] parts = step.split(":", 2);
        switch (parts[0]) {
            case "click":
                tap(view(activity, parts[1]));
                break;
            case "item": {
                String[] list = parts[1].split(":");
                View view = view(activity, list[0]);
                int position = Integer.parseInt(list[1]);
                if (view instanceof TabLayout) {
                    tap(((TabLayout) view).getTabAt(position).view);
                } else if (view instanceof RecyclerView) {
                    ((RecyclerView) view).scrollToPosition(position);
                    settle(100);
                    tap(((RecyclerView) view).findViewHolderForAdapterPosition(position).itemView);
                } else {
                    AdapterView<?> rows = (AdapterView<?>) view;
                    rows.performItemClick(null, position, rows.getItemIdAtPosition(position));
                }
                break;
            }
            case "hold": {
                String[] hold = parts[1].split(":");
                View view = view(activity, hold[0]);
                long down = SystemClock.uptimeMillis();
                touch(view, down, down, MotionEvent.ACTION_DOWN);
                settle(Math.round(Double.parseDouble(hold[1]) * 1000));
                touch(view, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP);
                break;
            }
            case "text": {
                String[] field = parts[1].split("=", 2);
                View view = view(activity, field[0]);
                view.requestFocus();
                view.onCreateInputConnection(new EditorInfo()).commitText(field[1], 1);
                break;
            }
            case "back":
                activity.onBackPressed();
                break;
            case "wait":
                settle(Long.parseLong(parts[1]) * 1000);
                return;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle(500);
    }

    /** The view with that id that shows most on screen, else the first one with it. */
    private View view(Activity activity, String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        if (id != 0) {
            collect(activity.getWindow().getDecorView(), id, found);
        }
        assertTrue("no view " + idName + " on " + activity.getClass().getSimpleName(), !found.isEmpty());
        View shown = found.get(0);
        long shownArea = 0;
        Rect rect = new Rect();
        for (View view : found) {
            if (view.isShown() && view.getGlobalVisibleRect(rect) && (long) rect.width() * rect.height() > shownArea) {
                shown = view;
                shownArea = (long) rect.width() * rect.height();
            }
        }
        return shown;
    }

    /** Every view with the id, in the order findViewById looks. */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Draws the activity's window, as the phone does each frame; scrolls and animations move on as it draws. */
    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        touch(view, now, now, MotionEvent.ACTION_DOWN);
        touch(view, now, now + 50, MotionEvent.ACTION_UP);
    }

    /** A finger at the middle of the view. */
    private static void touch(View view, long downTime, long eventTime, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, action,
                view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /**
     * Runs the app until both the real time and the app's clock have moved the given time: the main
     * looper, the services it starts, the activities it opens, and the one below when the top one finishes.
     */
    private void settle(long millis) throws Exception {
        long until = System.currentTimeMillis() + millis;
        long appUntil = SystemClock.uptimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (activities.peek().get().getWindow().getDecorView().getWidth() > 0) {
                draw(activities.peek().get());
            }
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                ServiceController<? extends Service> service = services.get(s.getComponent().getClassName());
                if (service != null) {
                    service.withIntent(s).startCommand(0, 0);
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
            } else if (activities.peek().get().isFinishing()) {
                leave(activities.pop());
                if (activities.isEmpty()) {
                    throw new IllegalStateException("the app has left");
                }
                activities.peek().restart().resume();
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < until || SystemClock.uptimeMillis() < appUntil);
    }
}
