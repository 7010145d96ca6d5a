/*
 * Turns press and release on the seek-bar volume-up control into a repeat driven by
 * SeekBarVolumeUpTask. The press prepares the code text and starts a fresh Timer stored in
 * PolyTron.volumeTimer. Release clears fingerDown and cancels that Timer.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes

import android.view.MotionEvent
import android.view.View

import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase

import java.util.Timer

class SeekBarVolumeUpTouchListener internal constructor(var polyTron: PolyTron) : View.OnTouchListener {

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        when (motionEvent?.action) {
            MotionEvent.ACTION_DOWN -> {
                polyTron.fingerDown = true
                volumeUp()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                polyTron.fingerDown = false
                // Cancelling the press's timer stops the repeat at once.
                polyTron.volumeTimer?.cancel()
            }
        }
        return false
    }

    private fun volumeUp() {
        val needed: String
        val volumeUp = MyConsumerIrManagerBase.hex2dec(polyTron.volumeUp)
        needed = volumeUp.substringBeforeLast(',')
        var timer = Timer()
        // The stored Timer is cancelled before the new one replaces it, so at most one repeating
        // Timer sits in volumeTimer, even if a second press arrives without a release.
        polyTron.volumeTimer?.cancel()
        polyTron.volumeTimer = timer
        // Fixed-rate scheduling with delay 0 gives one step at once, then one every 1000 ms.
        timer.scheduleAtFixedRate(SeekBarVolumeUpTask(this, needed, timer), 0, 1000)
    }

}
