package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer

class VolumeDownTouchListener (val fragment: Westinghouse_5): View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.fingerDown = true
                vloumeDown()
            }
            // Release also starts a timer. Its immediate first run still moves the bar, then reads
            // fingerDown false and cancels.
            MotionEvent.ACTION_UP -> {
                fragment.fingerDown=false
                vloumeDown()
            }
        }
        return false
    }

    private fun vloumeDown(){
        val down = MyConsumerIrManagerBase.hex2dec(fragment.volumeDown).substringBeforeLast(',')
        val timer = Timer()
        val task = VolumeDownTask(this, down, timer)
        // The first run is immediate, then every 1000 ms, on the timer's own thread.
        timer.scheduleAtFixedRate(task, 0, 1000)

    }
}
