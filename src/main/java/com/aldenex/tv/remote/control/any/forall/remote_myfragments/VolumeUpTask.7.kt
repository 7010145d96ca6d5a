package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import java.util.Timer
import java.util.TimerTask

class VolumeUpTask(private val listener: VolumeUpTouchListener , private val needed:String , private val timer: Timer) : TimerTask() {
    override fun run() {
        Log.d("transmitasdasd", "run: ")

        // The range check comes before the +2 step, so 6 becomes 8 and 100 still becomes 102.
        // Every tick steps the seekbar, including the last one, which only cancels.
        if (listener.prima.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && listener.prima.requireView().findViewById<VerticalSeekBar>(
                R.id.seekbarVolume).progress <= 100) {
            val view = listener.prima.requireView()
            view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 2
        }

        // fingerDown is read here on the Timer thread. Once it is false, cancel stops further runs
        // and purge clears cancelled tasks from the queue.
        if (listener.prima.fingerDown)
            listener.prima.transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        else {
            timer.cancel()
            timer.purge()
        }
    }
}
