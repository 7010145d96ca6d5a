package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View

import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase

import java.util.Timer

/**
 * Mirror of VolumeUpTouchListener for volumeDown. It shares fingerDown with the up key, so
 * releasing either key stops both repeats.
 */
class VolumeDownTouchListener(private val universal:ElementUniversal):View.OnTouchListener {
        override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // User pressed the button
                    universal.fingerDown = true
                    vloumeDown()
                }

                // Release starts one more timer, whose immediate first tick moves the bar down one
                // step and cancels.
                MotionEvent.ACTION_UP -> {
                    // User released the button
                    universal.fingerDown = false
                    vloumeDown()
                }
            }
            return false
        }

        // Repeats the volume-down code every second while the finger stays down
        private fun vloumeDown() {
            val st = MyConsumerIrManagerBase.hex2dec(universal.volumeDown)
            val needed = st.substringBeforeLast(',')
            val timer = Timer()
            // The first send happens at once, then one send per second until a tick finds
            // fingerDown false.
            timer.scheduleAtFixedRate(VolumeDownTask(universal, needed, timer), 0L, 1000L)
        }
}
