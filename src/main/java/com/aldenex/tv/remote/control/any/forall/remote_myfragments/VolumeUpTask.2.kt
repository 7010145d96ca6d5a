package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import java.util.Timer
import java.util.TimerTask

/**
 * Runs on the Timer's thread. Each tick raises the volume bar by 1, then sends the code while
 * fingerDown is true, or cancels its own timer once it is false.
 */
class VolumeUpTask(
    private val touchListener: VolumeUpTouchListener,
    private val needed: String,
    private val timer: Timer
) : TimerTask() {
    override fun run() {
        Log.d("transmitasdasd", "run: ")
        // requireView throws once the fragment has no view, and nothing in this task catches it.
        if (touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100){
            touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =  (touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress +1)
        }
        // The bar moves before this check, so the tick started by ACTION_UP still raises it once
        // without sending.
        if (touchListener.fragment.fingerDown) {
            (touchListener.fragment).transmit(
                needed.substringAfter(','),
                needed.substringBefore(',').toInt()
            )
        } else {
            timer.cancel()
            timer.purge()

        }
    }
}
