package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log

import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R

import java.util.Timer
import java.util.TimerTask

/**
 * Runs on the Timer thread. Each tick lowers seekbarVolume by one step, then sends volumeDown
 * while the key is held, or stops the Timer once it is released.
 */
class VolumeDownTask(
    private val universal:ElementUniversal,
    private val needed:String,
    private val timer:Timer
):TimerTask() {
    override fun run() {
        Log.d("transmitasdasd", "run: ")
            // Lowering happens only while progress is within 0..100, and before the fingerDown
            // check.
            if (universal.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                    .progress >= 0 && universal.requireView().findViewById<VerticalSeekBar>(
                    R.id.seekbarVolume
                ).progress <= 100
            ) {
                universal.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                    .progress = universal.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
            }
            if (universal.fingerDown) {
                universal. transmit(
                    needed.substringAfter(','),
                    needed.substringBefore(',').toInt()
                )
            } else {
                // Stops this Timer for good, and purge clears the cancelled task.
                this@VolumeDownTask.timer.cancel()
                timer.purge()
            }
        }
    }
