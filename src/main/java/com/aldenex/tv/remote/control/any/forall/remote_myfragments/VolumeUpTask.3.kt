package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import java.util.Timer
import java.util.TimerTask

/**
 * Runs on its Timer's thread, first with no delay. Each run raises the bar by one, then sends freq
 * if fingerDown holds, or else stops its timer.
 */
class VolumeUpTask(val listener: VolumeUpTouchListener, val freq: String, val timer: Timer): TimerTask() {
    override fun run() {
        Log.d("transmitasdasd", "run: ")
        // The bound is inclusive, so a bar at 100 is still stepped. requireView throws once the
        // fragment has no view, which ends this timer's thread.
        if(listener.jvc.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && listener.jvc.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100)
        {       listener.jvc.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                   listener.jvc.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
       }
        // freq is the hex2dec output minus its last field. It is split again here on every send.
        if(listener.jvc.fingerDown)
        {
            listener.jvc.transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        else
        {
            timer.cancel() //Terminates this timer,discarding any currently scheduled tasks.
            timer.purge() //Removes all cancelled tasks from this timer's task queue.
        }
    }

}
