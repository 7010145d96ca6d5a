package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer

/**
 * Press starts a send that repeats every second. Release clears fingerDown, so the running timer
 * cancels itself on its next tick.
 */
class VolumeDownTouchListener(val prima: Prima2) : View.OnTouchListener {
    override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                prima.fingerDown = true
               volumeDown()

            }

            MotionEvent.ACTION_UP -> {
                prima.fingerDown = false
                // Release starts a second timer. Its immediate first run still steps the seekbar,
                // then sees fingerDown false and cancels without sending.
                volumeDown()
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }

    private fun volumeDown() {
        val transmit = MyConsumerIrManagerBase.hex2dec(prima.volumeDown).substringBeforeLast(',')
        val timer = Timer()
        timer.scheduleAtFixedRate(
            VolumeDownTask(this , transmit ,timer), 0 , 1000
        )

    }
}
