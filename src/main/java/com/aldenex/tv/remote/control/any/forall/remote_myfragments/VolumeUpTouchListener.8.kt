package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View

import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase

import java.util.Timer

import kotlin.jvm.internal.Ref

/**
 * Held button repeats volumeUp: ACTION_DOWN sets fingerDown and starts a timer that sends every
 * second. ACTION_UP clears it, and the tasks then cancel themselves.
 */
class VolumeUpTouchListener(val polarid: Polarid2) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN ->{
                polarid. fingerDown = true
                vloumeUp()
            }
            MotionEvent.ACTION_UP ->{
                polarid.fingerDown = false
                // This extra timer's first run sees fingerDown false, so it steps the seek bar
                // once and cancels without sending.
                vloumeUp()
            }
        }
        // Returning false leaves the event to the button itself. Other actions, ACTION_CANCEL
        // included, leave fingerDown unchanged.
        return false
    }

    private fun vloumeUp() {
        val data =
            MyConsumerIrManagerBase.hex2dec(polarid.volumeUp)

        val freq = Ref.ObjectRef<String>()
        freq.element = data.substringBeforeLast(',')

        // The holder lets the task cancel the Timer that runs it.
        var timer = Ref.ObjectRef<Timer>()
        timer.element = Timer()
        timer.element!!.scheduleAtFixedRate(VolumeUpTask(this, freq, timer), 0, 1000)
    }
}
