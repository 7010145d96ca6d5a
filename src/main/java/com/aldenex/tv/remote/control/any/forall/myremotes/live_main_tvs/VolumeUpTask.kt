package com.aldenex.tv.remote.control.any.forall.myremotes.live_main_tvs

import android.util.Log
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import java.util.Timer
import java.util.TimerTask

class VolumeUpTask(private val listener : VolumeUpTouchListener, private val needed : String, private val timer : Timer):TimerTask()
{
    /**
     * Runs on the Timer's thread. The first run comes immediately, later ones every 1000 ms.
     */
    override fun run() {
        Log.d("transmitasdasd", "run: ")
        // The bar is raised by one whenever progress is within 0..100 inclusive. This happens
        // before the fingerDown check; release cancels the timer, so it goes with each send.
        listener.tv.runOnUiThread {
            if (listener.tv.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && listener.tv.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100){
                listener.tv.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = listener.tv.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
            }
        }
        if (listener.tv.fingerDown) {
            // For needed "10,20,30", the int argument is 10 and the string is "20,30". A
            // non-numeric first field makes parseInt throw NumberFormatException.
            listener.tv.transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')))
        } else {
            // Cancelling stops further runs of this timer. The purge drops the cancelled task from
            // its queue.
            timer.cancel()
            timer.purge()
        }
    }
}
