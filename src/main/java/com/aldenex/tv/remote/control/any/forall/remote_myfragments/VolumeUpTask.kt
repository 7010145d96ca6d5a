package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log

import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R

import java.util.Timer
import java.util.TimerTask

/**
 * Runs on the Timer's own thread. Each tick moves seekbarVolume up one step, then either sends the
 * code or, once fingerDown is false, stops the Timer. requireView needs the fragment's view to
 * still exist when a tick runs.
 */
class VolumeUpTask(
    private val universal:ElementUniversal,
    private val needed:String,
    private val timer:Timer
):TimerTask() {
    override fun run() {
        Log.d("transmitasdasd", "run: ")
                    // The step is taken only while progress is within 0..100. It happens before
                    // the fingerDown check, so the final cancelling tick also moves the bar.
                    if (universal.requireView().findViewById<VerticalSeekBar>(
                            R.id.seekbarVolume
                        )
                            .progress  >= 0 && universal.requireView().findViewById<VerticalSeekBar>(
                            R.id.seekbarVolume
                        )
                            .progress <= 100
                    ) {
                        universal.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            .progress = universal.requireView().findViewById<VerticalSeekBar>(
                                R.id.seekbarVolume
                            )
                                .progress + 1
                    }
                    if (universal.fingerDown) {
                        universal.transmit(needed.substringAfter(','),
                            needed.substringBefore(',').toInt()

                        )
                    } else {
                        // cancel ends this Timer's thread after the current run, and purge drops
                        // the cancelled task from its queue.
                        this@VolumeUpTask.timer.cancel()
                        this@VolumeUpTask.timer.purge()
                    }
                }
            }
