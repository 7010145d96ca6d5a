package com.aldenex.tv.remote.control.any.forall.fragments

import android.view.MotionEvent
import android.view.View

import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase

import java.util.Timer

/**
 * Holding the button repeats volume-up through a Timer. Only DOWN and UP are handled; any other
 * action, including cancel, leaves fingerDown as it was.
 */
class VolumeUpTouchListener(var dynex: Dynex_2) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN ->{
                dynex.fingerDown=true
                vloumeUp()
            }
            // Release also starts a timer. Its first run sees fingerDown false, steps the bar
            // once, sends nothing and cancels itself.
            MotionEvent.ACTION_UP -> {
                dynex.fingerDown=false
                vloumeUp()
            }
        }
        return false
    }


    private fun vloumeUp() {
        var list: Pair<String,String> =
            MyConsumerIrManagerBase.hex2dec(dynex.volumeUp).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(dynex.volumeUp)
                .substringBeforeLast(
                    ','
                )
        // frequency and pattern are still joined here; the timer task splits them
        var pattern  =list.first

        // Each call gets its own Timer thread. The first run is immediate, then one every 1000 ms
        // until the task cancels it.
        val timer = Timer()
        timer.scheduleAtFixedRate(VolumeUpTimerTask(this,pattern, timer), 0, 1000)




    }

}
