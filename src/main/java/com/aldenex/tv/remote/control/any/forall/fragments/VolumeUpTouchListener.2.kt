package com.aldenex.tv.remote.control.any.forall.fragments

import android.view.MotionEvent
import android.view.View
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer

/**
 * Drives repeated volume-up sends while the button is held, using the fragment's shared fingerDown
 * flag.
 */
class VolumeUpTouchListener(val fragment: Westinghouse_3) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.fingerDown = true
                vloumeUp()
            }
            MotionEvent.ACTION_UP -> {
                fragment.fingerDown = false
                vloumeUp()
            }
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false
    }

    /**
     * Each press and each release starts its own Timer; the task cancels it once fingerDown is
     * false.
     */
    private fun vloumeUp() {
        val volumeUp = MyConsumerIrManagerBase.hex2dec(fragment.volumeUp)
        // Drops only the last field; the task strips the leading frequency field when it sends.
        val needed = volumeUp.substringBeforeLast(",")
        val timer = Timer()
        // Delay 0 runs the first tick at once, then once per second; on release the new timer
        // ticks once, sees fingerDown false and cancels without sending.
        timer.scheduleAtFixedRate(VolumeUpTimerTask(this, needed, timer), 0, 1000)
    }
}
