package com.aldenex.tv.remote.control.any.forall.myremotes

import android.util.Log
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R

import java.util.Timer
import java.util.TimerTask

class SeekBarVolumeUpTask(
    private val volumeUpTouchListener: SeekBarVolumeUpTouchListener,
    private val needed: String,
    private var timer: Timer
) : TimerTask() {

    override fun run() {
        Log.d("transmitasdasd", "run: ")
        // This runs before the fingerDown check. Release cancels the timer, so a tap under one
        // second gives +1 for one transmission.
        volumeUpTouchListener.polyTron.runOnUiThread {
            if (volumeUpTouchListener.polyTron.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                volumeUpTouchListener.polyTron.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = volumeUpTouchListener.polyTron.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
            }
        }
        if (volumeUpTouchListener.polyTron.fingerDown) {
            volumeUpTouchListener.polyTron.transmit(
                needed.substringAfter(','),
                Integer.parseInt(needed.substringBefore(','))
            )
        } else {
            // This touch's Timer also ends here, besides release and the next press cancelling it.
            timer.cancel()
            timer.purge()
        }
    }
}
