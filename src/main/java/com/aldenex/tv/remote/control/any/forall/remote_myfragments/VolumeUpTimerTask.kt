package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import java.util.Timer
import java.util.TimerTask

/**
 * One tick of a held volume-up. needed already has its last field stripped, so its first field is
 * the frequency and the rest is the pattern.
 */
class VolumeUpTimerTask(
    private val listener: VolumeUpTouchListener,
    private val needed: String,
    private val timer: Timer
) : TimerTask() {
	override fun run() {
		Log.d("transmitasdasd", "run: ")
		if (listener.pioneer.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && listener.pioneer.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100)
		// The seekbar moves before fingerDown is checked, so the run started on touch-up also
		// moves it once.
		listener.pioneer.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+=1


		if (listener.pioneer.fingerDown) {
			listener.pioneer.transmit(
                needed.substringAfter(','),
                needed.substringBefore(',').toInt()
            )
		} else {
			// Cancelling from inside the task stops all later runs of this timer; purge drops the
			// cancelled task.
			timer.cancel()
			timer.purge()
		}
	}

}
