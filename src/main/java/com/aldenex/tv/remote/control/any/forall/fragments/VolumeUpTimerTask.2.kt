package com.aldenex.tv.remote.control.any.forall.fragments

import android.util.Log
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import java.util.Timer
import java.util.TimerTask

/**
 * One tick: bump the bar up by one, then send volumeUp if the finger is still down, otherwise stop
 * this task's Timer.
 */
class VolumeUpTimerTask(val listener: VolumeUpTouchListener, val needed: String, val timer: Timer) : TimerTask() {


    override fun run() {
        Log.d("transmitasdasd", "run: ")
        // Runs on the Timer thread, not the UI thread; requireView() throws if the fragment's view
        // is gone by the time a tick fires.
        if(listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
            listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
        }
        if (listener.fragment.fingerDown) {
            listener.fragment.transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
        } else {
            // cancel stops further ticks of this Timer, and purge drops its cancelled tasks.
            timer.cancel()
            timer.purge()
        }
    }
}
