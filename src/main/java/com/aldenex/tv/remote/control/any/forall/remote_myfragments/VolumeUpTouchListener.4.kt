package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer

/**
 * Each ACTION_DOWN and ACTION_UP starts its own repeating VolumeUpTask. Only ACTION_DOWN and
 * ACTION_UP change fingerDown; ACTION_CANCEL leaves it set.
 */
class VolumeUpTouchListener(val jvc: JVC1): View.OnTouchListener {
    override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
        when (p1?.action) {

            MotionEvent.ACTION_DOWN -> {

               jvc.fingerDown = true
                vloumeUp()
            }
            MotionEvent.ACTION_UP -> {

                jvc.fingerDown = false
                vloumeUp()
            }

        }

        // Returning false leaves the event to the button's own touch handling.
        return false
    }

    private fun vloumeUp() {
        val toTransmit = MyConsumerIrManagerBase.hex2dec(jvc.volumeUp)
        val freq = toTransmit.substringBeforeLast(',')
        // The task started on release runs at once, sees fingerDown false, moves the bar one more
        // step and cancels without sending.
        val timer = Timer()
        val myTask = VolumeUpTask(this, freq, timer)
        timer.scheduleAtFixedRate(myTask, 0, 1000)//wait 0 ms before doing the action and do it evry 1000ms (1second)
    }
}
