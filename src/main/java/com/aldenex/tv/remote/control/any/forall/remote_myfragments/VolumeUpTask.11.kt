package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import java.util.Timer
import java.util.TimerTask

/**
 * One run per timer tick. The up string was already cut at its last comma by the listener.
 */
class VolumeUpTask(private val touchListener: VolumeUpTouchListener, private val up: String, private val timer: Timer): TimerTask() {
    override fun run() {
        Log.d("transmitasdasd", "run: ")
        // The bar moves up by one on every run, including the run that ends the repeat. It moves
        // only while progress reads within 0..100.
        if (touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {                    touchListener.fragment.requireView().findViewById<VerticalSeekBar>(
                R.id.seekbarVolume
            )
                .setProgress(touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1)

        }

        if (touchListener.fragment.fingerDown) {
            touchListener.fragment.transmit(
                up.substringAfter(','),
                up.substringBefore(',').toInt()
            )
        } else {
            // cancel ends this timer after the current run; purge drops the cancelled task.
            timer.cancel()
            timer.purge()
        }
    }
}
