package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View

import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase

import java.util.Timer

/**
 * Same scheme as VolumeUpTouchListener, with volumeDown. Both share fingerDown on the fragment, so
 * releasing either button stops both repeating tasks.
 */
class VolumeDownTouchListener(val nexus: Nexus2):View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                nexus.fingerDown = true
                vloumeDown()
            }

            MotionEvent.ACTION_UP -> {
                nexus.fingerDown = false
                vloumeDown()
            }
        }
        // Returning false leaves the event to the button's own touch handling.
        return false
    }
    private fun vloumeDown(){
        val command = MyConsumerIrManagerBase.hex2dec(nexus.volumeDown).substringBeforeLast(',')
        val timer = Timer()
        timer.scheduleAtFixedRate(VolumeDownTask(this, command, timer), 0, 1000)
    }
}
