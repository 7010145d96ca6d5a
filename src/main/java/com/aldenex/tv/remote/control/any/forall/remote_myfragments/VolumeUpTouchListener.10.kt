package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer

class VolumeUpTouchListener(val fragment: SonyRM_Y114A) :View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.fingerDown=true
                vloumeUp()
            }
            MotionEvent.ACTION_UP -> {
                fragment.fingerDown=false
                vloumeUp()
            }
            else -> {
                // do nothing
            }
        }
        // Returning false leaves the event to the button's own handling. ACTION_UP also starts a
        // task; with fingerDown false it steps the seekbar once and then cancels without
        // transmitting.
        return false

    }
    private fun vloumeUp(){
        val data = MyConsumerIrManagerBase.hex2dec(fragment.volumeUp)
        val code = data.substringBeforeLast(',')

        val timer = Timer()

        timer.scheduleAtFixedRate(VolumeUpTask(this,code,timer),0,1000)
    }

}
