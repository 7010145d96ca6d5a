package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import java.util.Timer
import java.util.TimerTask

class VolumeDownTask(private val listener: VolumeDownTouchListener, private val needed: String, private val timer: Timer) : TimerTask() {
    /**
     * Runs on the timer thread, first at press and then every 1000 ms. It steps the seekbar down
     * while progress is 0..100, transmits while fingerDown holds, and otherwise cancels its timer.
     */
    override fun run() {
        Log.d("transmitasdasd", "run: ")
        if (listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100){
        listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress--}
        if (listener.fragment.fingerDown) {
            listener.fragment.transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        } else {
            timer.cancel()
            timer.purge()
        }
    }
}
