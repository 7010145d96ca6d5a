package com.aldenex.tv.remote.control.any.forall.fragments

import android.view.MotionEvent
import android.view.View

import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase

import java.util.Timer

/**
 * Same repeat scheme as volume-up and the same shared fingerDown flag. Only DOWN and UP are
 * handled; a cancel leaves fingerDown unchanged.
 */
class VolumeDownTouchListener(var dynex: Dynex_2): View.OnTouchListener{
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN ->{
                dynex.fingerDown=true
                vloumeDown()
            }
            // Release starts one more timer. Its first run sees fingerDown false, steps the bar
            // once and cancels itself without sending.
            MotionEvent.ACTION_UP -> {
                dynex.fingerDown=false
                vloumeDown()
            }
        }
        return false
    }
    private fun vloumeDown() {
        var list: Pair<String,String> =
            MyConsumerIrManagerBase.hex2dec(dynex.volumeDown).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(dynex.volumeDown).substringBeforeLast(
                ','
            )
        // frequency and pattern are still joined here; the timer task splits them
        var pattern  =list.first

        // One Timer thread per call. The first run is immediate, then one every 1000 ms until the
        // task cancels it.
        val timer = Timer()
        timer.scheduleAtFixedRate(VolumeDownTimerTask(this,pattern, timer), 0, 1000)


    }
}
