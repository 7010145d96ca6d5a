/*
 * Repeats the Panasonic volume-down IR code while a finger stays on the view. A press sets the
 * shared fingerDown flag on panasonic and starts a Timer that fires at once and then every 1000
 * ms. Each tick lowers the volume seekbar on the UI thread and transmits the code. Release or
 * cancel clears the flag and cancels the timer held in panasonic.volumeTimer.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes

import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer
import java.util.TimerTask

/**
 * Like the volume-up listener, but the seekbar step sits inside the fingerDown check.
 */
class PanasonicVolumeDownListener(val panasonic: Panasonic) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                panasonic.fingerDown=true
                vloumeDown()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                panasonic.fingerDown = false
                // Cancelling the press's timer stops the repeat at once.
                panasonic.volumeTimer?.cancel()
            }
        }
        return false
    }

    // Sends the volume-down code every second until the finger is lifted
    private fun vloumeDown() {
        // The last comma field of the decoded string is dropped, the first field becomes the Int
        // argument, and the rest is passed as the pattern string.
        val response = MyConsumerIrManagerBase.hex2dec(panasonic.volumeDown)
        val needed = response.substringBeforeLast(',')
        val timer = Timer()
        // Cancelling any earlier timer keeps only one repeat running at a time.
        panasonic.volumeTimer?.cancel()
        panasonic.volumeTimer = timer
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: " )
                if (panasonic.fingerDown){
                    // TimerTask runs on the timer's own thread, so the seekbar is changed through
                    // runOnUiThread.
                    panasonic.runOnUiThread {
                        if (panasonic.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 &&  panasonic.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100) {
                            panasonic.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = panasonic.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                        }
                    }
                    panasonic.transmitIR(
                        needed.substringAfter(','),
                        needed.substringBefore(',').toInt()
                    )
                }else{
                    // This ends the timer on the first tick after fingerDown is cleared.
                    timer.cancel()
                    timer.purge()
                }
            }
        }, 0,1000)
    }
}
