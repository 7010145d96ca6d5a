package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer

class VolumeUpTouchListener(loewe: Loewe2) : View.OnTouchListener {
    val loewe:Loewe2 = loewe
    /**
     * Both ACTION_DOWN and ACTION_UP start a new timer. On ACTION_UP fingerDown is already false,
     * so that timer's first run moves the bar once and cancels itself.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN -> {
               loewe.fingerDown = true
                vloumeUp()
            }
            MotionEvent.ACTION_UP -> {
                loewe.fingerDown = false
                vloumeUp()
            }
        }
        return false
    }

    private fun vloumeUp(){
        val p = MyConsumerIrManagerBase.hex2dec(loewe.volumeUp)
        val needed = p.substringBeforeLast(',')
        val timer = Timer()
        timer.scheduleAtFixedRate(VolumeUpTask(this,needed,timer),0,1000)
    }
}
