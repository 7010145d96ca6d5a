package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View

import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase

import java.util.Timer

/**
 * Each ACTION_DOWN and each ACTION_UP starts a new timer. Its first run is immediate and it
 * repeats every 1000 ms. The task cancels its own timer once fingerDown is false.
 */
internal class VolumeUpTouchListener(val nexus: Nexus2): View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                    nexus.fingerDown = true
                    vloumeUp()

            }

            MotionEvent.ACTION_UP -> {
                    nexus.fingerDown = false
                    vloumeUp()


            }

        }
        // Returning false leaves the event to the button's own touch handling.
        return false
    }

    private fun vloumeUp(){
        var command = MyConsumerIrManagerBase.hex2dec(nexus.volumeUp).substringBeforeLast(',')
        val timer = Timer()
        timer.scheduleAtFixedRate(VolumeUpTask(this, command, timer), 0, 1000)
    }
}
