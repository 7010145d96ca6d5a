package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View

import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase

import java.util.Timer

/**
 * Repeats volumeUp while the key is held by starting a one-second Timer on each press and on each
 * release.
 */
class VolumeUpTouchListener(private val universal:ElementUniversal):View.OnTouchListener {
    override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // User pressed the button
                universal.fingerDown = true
                vloumeUp()
            }

            // Release also starts a timer. Its first tick, with no delay, sees fingerDown false,
            // moves the bar one step and cancels.
            MotionEvent.ACTION_UP -> {
                // User released the button
                universal.fingerDown = false
                vloumeUp()
            }
        }
        // Returning false leaves the event to the button's own touch handling.
        return false
    }

    // Repeats the volume-up code every second while the finger stays down
    private fun vloumeUp() {
        val st = MyConsumerIrManagerBase.hex2dec(universal.volumeUp)
        val needed = st.substringBeforeLast(',')
        val timer = Timer()
        // With delay 0 and a 1000 ms period, a key held for 2.5 s sends the code at 0, 1 and 2 s.
        // The tick at 3 s then cancels the timer.
        timer.scheduleAtFixedRate(VolumeUpTask(universal, needed, timer), 0L, 1000L)
    }
}
