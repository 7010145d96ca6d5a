package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer

/**
 * Repeats volume-down once per second while the button is held. Touch-up starts a second timer
 * that stops on its first run.
 */
class VolumeDownTouchListener(val pioneer: Pioneer1) : View.OnTouchListener {
	override fun onTouch(v: View?, event: MotionEvent?): Boolean {
		when (event?.action) {
			MotionEvent.ACTION_DOWN -> {
				pioneer.fingerDown = true
				vloumeDown()
			}
			MotionEvent.ACTION_UP -> {
				pioneer.fingerDown = false
				vloumeDown()
			}
		}
		// Returns false so the view still receives the event after this listener.
		return false
	}

	private fun vloumeDown() {
		val needed = MyConsumerIrManagerBase.hex2dec(
			pioneer.volumeDown
		).substringBeforeLast(',')

		// Runs immediately, then every 1000 ms, until the task sees fingerDown false and cancels
		// this timer.
		val timer = Timer()
		timer.scheduleAtFixedRate(
			VolumeDownTimerTask(
                this,
                needed,
                timer
            ), 0, 1000
        )
	}

}
