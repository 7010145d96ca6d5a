package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log

import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R

import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.internal.Ref

/**
 * Runs on the Timer's thread, not the main thread. A tap under one second raises progress by 3 and
 * sends once: the down timer's first run, the up timer's run, then the down timer's next run,
 * which cancels.
 */
class VolumeUpTask(val listener: VolumeUpTouchListener, val freq: Ref.ObjectRef<String>, val timer: Ref.ObjectRef<Timer>) : TimerTask() {
    override fun run() {
        Log.d("transmitasdasd", "run: ")
        // requireView throws once the fragment has no view. The 0..100 test reads progress before
        // the step.
        if (listener.polarid.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
            listener.polarid.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
            listener.polarid.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                listener.polarid.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1

        }
        if (listener.polarid.fingerDown)
            listener.polarid.transmit(
                freq.element.substringAfter(','),
                freq.element.substringBefore(',').toInt()
            )
        else {
            // cancel stops further runs; purge removes them from the timer queue.
            timer.element?.cancel()
            timer.element?.purge()

        }

    }

}
