package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer

/**
 * Repeats volume-up once per second while the button is held. Both touch-down and touch-up start a
 * timer; the touch-up one stops on its first run.
 */
class VolumeUpTouchListener(val pioneer: Pioneer1) : View.OnTouchListener {
	override fun onTouch(v: View?, event: MotionEvent?): Boolean {
		when (event?.action) {
			MotionEvent.ACTION_DOWN -> {
				pioneer.fingerDown = true
				vloumeUp()
			}
			MotionEvent.ACTION_UP -> {
				pioneer.fingerDown = false
				vloumeUp()
			}
		}
		// Returns false so the event is not consumed and the view still handles it itself.
		return false
	}

	private fun vloumeUp() {
		val needed = MyConsumerIrManagerBase.hex2dec(
			pioneer.volumeUp
		).substringBeforeLast(',')

		// Delay 0, period 1000: the first run is immediate, then one run per second until the task
		// cancels its own timer.
		val timer = Timer()
		timer.scheduleAtFixedRate(
			VolumeUpTimerTask(
                this,
                needed,
                timer
            ), 0, 1000
        )
	}

}
