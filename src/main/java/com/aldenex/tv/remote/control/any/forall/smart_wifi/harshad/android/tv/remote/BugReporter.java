package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.aldenex.tv.remote.control.any.forall.BuildConfig;
import com.aldenex.tv.remote.control.any.forall.R;

/**
 * Feedback from the drawer's feedback item.
 */
public class BugReporter {

    /**
     * Opens an email draft with the app and phone versions filled in, or says that no email app
     * can take it.
     */
    public static void launchGoogleFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.tv_feedback_subject));
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + BuildConfig.APPLICATION_ID + " "
                + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")\n"
                + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.tv_feedback_no_app, Toast.LENGTH_LONG).show();
        }
    }
}
