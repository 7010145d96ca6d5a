package com.aldenex.tv.remote.control.any.forall.fragments

import android.view.MotionEvent
import android.view.View
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer

/**
 * Mirror of VolumeUpTouchListener for volume down; it shares the same fingerDown flag on the
 * fragment.
 */
class VolumeDownTouchListener(val fragment: Westinghouse_3) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.fingerDown = true
                vloumeDown()
            }
            MotionEvent.ACTION_UP -> {
                fragment.fingerDown = false
                vloumeDown()
            }
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false
    }

    private fun vloumeDown() {
        val volumeDown = MyConsumerIrManagerBase.hex2dec(fragment.volumeDown)
        // Drops only the last field; the task strips the leading frequency field when it sends.
        val needed = volumeDown.substringBeforeLast(",")
        val timer = Timer()
        // First tick runs at once, then every 1000 ms, until a tick finds fingerDown false.
        timer.scheduleAtFixedRate(VolumeDownTimerTask(this, needed, timer), 0, 1000)
    }
}
