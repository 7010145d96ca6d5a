package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log

import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R

import java.util.Timer
import java.util.TimerTask

/**
 * Runs on the Timer's background thread, once per second, and cancels its timer on the first tick
 * that finds fingerDown false.
 */
class VolumeUpTask internal constructor(internal val listener: VolumeUpTouchListener, internal val command: String,
                                        internal val timer:Timer): TimerTask(){

    override fun run() {
        Log.d("transmitasdasd", "run: "+"")
        // The range check tests the value before the step. The bar moves by one on every tick,
        // including the final tick that sends nothing.
        if (listener.nexus.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && listener.nexus.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
            listener.nexus.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = listener.nexus.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
        }
        if (listener.nexus.fingerDown) {

            listener.nexus.transmit(command.substringAfter(','), command.substringBefore(',').toInt())

        } else {

            timer.cancel() //Terminates this timer,discarding any currently scheduled tasks.

            // Removes the cancelled task from this timer's queue.
            timer.purge()
        }
    }

}
