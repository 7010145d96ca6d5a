package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View

import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase

import java.util.Timer

/**
 * Holding volume_up resends the code once per second until release. Both ACTION_DOWN and ACTION_UP
 * start a timer, but the one started on release stops on its first run.
 */
class VolumeUpTouchListener(val technika3: Technika3): View.OnTouchListener {

    override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN ->
            {
                technika3.fingerDown = true
               vloumeUp()


            }
            MotionEvent.ACTION_UP ->{
                technika3.fingerDown = false
                vloumeUp()


            }

        }
        // Returning false leaves the event to the button's own touch handling.
        return false
    }




    /**
     * A new Timer, with its own thread, is created on every call. The first run happens with no
     * delay.
     */
    private fun vloumeUp() {
        val value = MyConsumerIrManagerBase.hex2dec(technika3.volumeUp)
        val transmitCodeWithFrequency = value.substringBeforeLast(',')
        val timer = Timer()
        timer.scheduleAtFixedRate(VolumeUpTask(this, transmitCodeWithFrequency,timer), 0, 1000)
    }
}
