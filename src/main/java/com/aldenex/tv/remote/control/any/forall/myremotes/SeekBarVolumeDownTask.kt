/*
 * Repeats a volume-down step on each timer tick while PolyTron reports a finger down. Each step
 * lowers the on-screen volume bar by one on the UI thread and sends the prepared code. The first
 * tick after release stops this task's own Timer instead.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes

import android.util.Log
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R

import java.util.Timer
import java.util.TimerTask

class SeekBarVolumeDownTask(
    private val volumeDownTouchListener: SeekBarVolumeDownTouchListener,
    private val needed: String,
    private var timer: Timer
) : TimerTask() {

    override fun run() {
        Log.d("transmitasdasd", "run: ")
        if (volumeDownTouchListener.polyTron.fingerDown) {
            // The bar change is posted to the UI thread, so the transmit below runs on the timer
            // thread without waiting for it.
            volumeDownTouchListener.polyTron.runOnUiThread {
                if (volumeDownTouchListener.polyTron.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && volumeDownTouchListener.polyTron.findViewById<VerticalSeekBar>(
                        R.id.seekbarVolume
                    ).progress <= 100
                ) {
                    volumeDownTouchListener.polyTron.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                        volumeDownTouchListener.polyTron.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                }
            }
            // For needed "5,10,20", the second argument is 5 and the first is "10,20".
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
