package com.aldenex.tv.remote.control.any.forall.ui

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myviewmodel.DatabseDbMain

import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The recents database is a process-wide singleton; each test starts with its own. */
internal fun forgetRecentsDatabase() {
    ReflectionHelpers.setStaticField(DatabseDbMain::class.java, "INSTANCE", null)
}

/** Runs the main looper until [condition] holds; Room and AsyncTask work on their own threads. */
internal fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

/** Lays the list out and returns its rows by the name they show. */
internal fun RecyclerView.rowsByName(): Map<String, View> {
    measure(
        MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(2400, MeasureSpec.EXACTLY)
    )
    layout(0, 0, 1080, 2400)
    return (0 until childCount).map { getChildAt(it) }
        .associateBy { it.findViewById<TextView>(R.id.tv_name).text.toString() }
}

internal fun startedClassName(activity: android.app.Activity): String? =
    shadowOf(activity).nextStartedActivity?.component?.className
