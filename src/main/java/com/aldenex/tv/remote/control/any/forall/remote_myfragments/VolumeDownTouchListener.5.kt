package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer

class VolumeDownTouchListener(loewe: Loewe2) : View.OnTouchListener {
    val loewe:Loewe2 = loewe
    /**
     * Both ACTION_DOWN and ACTION_UP start a new timer. On ACTION_UP fingerDown is already false,
     * so that timer's first run moves the bar once and cancels itself.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN -> {
                loewe.fingerDown = true
                vloumeDown()
            }
            MotionEvent.ACTION_UP -> {
                loewe.fingerDown = false
                vloumeDown()
            }
        }
        return false
    }

    private fun vloumeDown(){
        val p = MyConsumerIrManagerBase.hex2dec(loewe.volumeDown)
        val needed = p.substringBeforeLast(',')
        val timer = Timer()
        timer.scheduleAtFixedRate(VolumeDownTask(this,needed,timer),0,1000)
    }
}
