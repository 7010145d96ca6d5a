package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log

import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R

import java.util.Timer
import java.util.TimerTask

/**
 * Runs on the Timer's thread. Each tick raises the seekbar by one, then sends volumeUp while
 * fingerDown is true, otherwise cancels its timer.
 */
class VolumeUpTask(private val listener: VolumeUpTouchListener, private val transmitCodeWithFrequency: String, private val timer: Timer) : TimerTask() {
    override fun run() {

        Log.d("transmitasdasd", "run: ")
        // requireView throws once the fragment's view is gone. The bar moves even on the final
        // tick that cancels.
        if (listener.technika3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 && listener.technika3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100)
             listener.technika3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress  = listener.technika3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress +1

        if (listener.technika3.fingerDown)
            listener.technika3.transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())
            else {
                // Cancelling ends this Timer's thread, and no later tick runs.
                timer.cancel()
                timer.purge()
        }

    }
}
