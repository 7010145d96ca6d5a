package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import java.util.Timer
import java.util.TimerTask

/**
 * Runs on the Timer's thread. The slider step comes before the fingerDown check, so the tick that
 * cancels also moves the slider.
 */
class VolumeUpTask(private val listener: VolumeUpListener, var justBody: String,val timer: Timer) : TimerTask() {
    override fun run() {

        Log.d("transmitasdasd", "run: ")
        // The bounds are tested before the step, so a value of 100 still passes and 101 is
        // written.
        if (listener.technika.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                .progress >= 0 && listener.technika.requireView()
                .findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
        ) {
            listener.technika.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                .progress =
                    listener.technika.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
        }
        if (listener.technika.fingerDown) {
            listener.technika.transmit(
                justBody.substringAfter(','),
                Integer.parseInt(justBody.substringBefore(','))
            )
        }else{
            // This stops only this timer. Timers started by other touches keep their own schedule.
            timer.cancel()
            timer.purge()
        }

    }
}
