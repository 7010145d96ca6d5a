package com.aldenex.tv.remote.control.any.forall.fragments

import android.util.Log
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import java.util.Timer
import java.util.TimerTask

/**
 * One tick: lower the bar by one, then send volumeDown while the finger is still down, else stop
 * this task's Timer.
 */
class VolumeDownTimerTask(val listener: VolumeDownTouchListener, val needed: String, val timer: Timer) : TimerTask() {


    override fun run() {
        Log.d("transmitasdasd", "run: ")
        // Runs on the Timer thread; requireView() throws if the view is gone when the tick fires.
        if(listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
            listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
        }
        if (listener.fragment.fingerDown) {
            listener.fragment.transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
        } else {
            // cancel ends this Timer's ticks; purge clears its cancelled tasks.
            timer.cancel()
            timer.purge()
        }
    }
}
