/*
 * Maps touch events on the plain volume-down control to a repeating transmission. ACTION_DOWN sets
 * PolyTron.fingerDown and starts a Timer running VolumeDownTask, after cancelling any Timer
 * already in volumeTimer. ACTION_UP or ACTION_CANCEL clears fingerDown.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes

import android.view.MotionEvent
import android.view.View

import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase

import java.util.Timer

class VolumeDownTouchListener internal constructor(var polyTron: PolyTron) : View.OnTouchListener {

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        when (motionEvent?.action) {
            MotionEvent.ACTION_DOWN -> {
                polyTron.fingerDown = true
                volumeDown()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                polyTron.fingerDown = false
                // Cancelling the press's timer stops the repeat at once.
                polyTron.volumeTimer?.cancel()
            }
        }
        return false
    }

    private fun volumeDown() {
        val needed: String
        val volumeDown = MyConsumerIrManagerBase.hex2dec(polyTron.volumeDown)
        // The converted code loses its last comma-separated field; "5,10,20,30" gives "5,10,20".
        needed = volumeDown.substringBeforeLast(',')
        var timer = Timer()
        polyTron.volumeTimer?.cancel()
        polyTron.volumeTimer = timer
        // The first transmission happens at once, and further ones follow each second until
        // release.
        timer.scheduleAtFixedRate(VolumeDownTask(this, needed, timer), 0, 1000)
    }

}
