/*
 * Sends the volume-down code each time the Timer fires while fingerDown is set. Once fingerDown is
 * cleared, it cancels and purges the Timer that runs it, so no later ticks follow.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes

import android.util.Log

import java.util.Timer
import java.util.TimerTask

class VolumeDownTask(
    private val volumeDownTouchListener: VolumeDownTouchListener,
    private val needed: String,
    private var timer: Timer
) : TimerTask() {

    override fun run() {
        Log.d("transmitasdasd", "run: ")
        if (volumeDownTouchListener.polyTron.fingerDown) {
            volumeDownTouchListener.polyTron.transmit(
                needed.substringAfter(','),
                Integer.parseInt(needed.substringBefore(','))
            )
        } else {
            timer.cancel()
            timer.purge()
        }
    }
}
