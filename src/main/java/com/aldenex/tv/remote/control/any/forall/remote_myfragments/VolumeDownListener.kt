package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer

class VolumeDownListener(val technika: Technika2) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?) :Boolean{
        when (event?.action) {

            // Starts a timer that sends at once, then again each second while fingerDown stays
            // true.
            MotionEvent.ACTION_DOWN -> {
                technika.fingerDown = true
                vloumeDown()
            }

            // Release also starts a timer. Its first tick finds fingerDown false, moves the slider
            // once more and cancels.
            MotionEvent.ACTION_UP -> {
                technika.fingerDown = false
                vloumeDown()
            }
        }
        // false leaves the event unconsumed.
        return false
    }

    // Sends the volume code every second until the finger is lifted
    private fun vloumeDown() {
        val result = MyConsumerIrManagerBase.hex2dec(technika.volumeDown)
        val hexFerq = result.substringBeforeLast(',')
        val timer = Timer()
        timer.scheduleAtFixedRate(VolumeDownTask(this, hexFerq,timer), 0, 1000)
    }
}
