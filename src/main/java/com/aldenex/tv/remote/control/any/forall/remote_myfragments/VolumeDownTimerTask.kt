package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import java.util.Timer
import java.util.TimerTask

/**
 * One tick of a held volume-down. needed holds the frequency as its first field, then the pattern,
 * with the last field already removed.
 */
class VolumeDownTimerTask(
    private val listener: VolumeDownTouchListener,
    private val needed: String,
    private val timer: Timer
) : TimerTask() {


	override fun run() {
		Log.d("transmitasdasd", "run: ")
		if (listener.pioneer.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && listener.pioneer.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100)
		// This runs before the fingerDown check, so the touch-up run also lowers the seekbar by
		// one.
		listener.pioneer.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-=1


		if (listener.pioneer.fingerDown) {
			listener.pioneer.transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
		} else {
			// Stops this timer from inside its own task; later ticks never run.
			timer.cancel()
			timer.purge()
		}
	}

}
