/*
 * Press marks the finger down on tv and starts a repeating VolumeUpTask timer; release or cancel
 * clears that flag and cancels whatever timer tv.volumeTimer holds.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes.live_main_tvs

import android.view.MotionEvent
import android.view.View
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer

class VolumeUpTouchListener(
    val tv: FujitsuTV
) :
    View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                tv.fingerDown = true
                vloumeUp()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tv.fingerDown = false
                tv.volumeTimer?.cancel()
            }
        }
        // Returning false leaves the event to the view as well, so up and cancel reach this
        // listener only when the view consumes ACTION_DOWN, as clickable views do.
        return false
    }
    /**
     * Every touch down starts a new timer whose first run is immediate, and touch up cancels it.
     */
    private fun vloumeUp() {
        // The hex2dec output loses its last comma-separated field here, and VolumeUpTask splits
        // the remainder at its first comma.
        val needed = MyConsumerIrManagerBase.hex2dec(tv.volumeUp).substringBeforeLast(',')

        val timer = Timer()
        // The volume-down listener uses the same field, so a new press stops any repeat of either
        // button.
        tv.volumeTimer?.cancel()
        tv.volumeTimer = timer
        val timerTask = VolumeUpTask(this,needed,timer)

        timer.scheduleAtFixedRate(timerTask, 0, 1000)
    }
}
