package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import java.util.Timer
import java.util.TimerTask

class VolumeDownTask(val listener: VolumeDownTouchListener,val needed: String,private val timer: Timer) :   TimerTask() {
    /**
     * Runs on the Timer thread, first at once and then every second. Each run lowers the bar one
     * step while it is within 0 to 100, and sends only while fingerDown holds.
     */
    override fun run() {
        Log.d("transmitasdasd", "run: ")
        val progressTemp = listener.loewe.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
        if (progressTemp.progress >= 0 && progressTemp.progress <= 100)
        progressTemp.progress = progressTemp.progress - 1
        if (listener.loewe.fingerDown){
            listener.loewe.transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }else{
            timer.cancel()
            timer.purge()
        }
    }
}
