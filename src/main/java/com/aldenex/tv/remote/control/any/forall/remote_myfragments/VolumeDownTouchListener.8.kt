package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View

import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase

import java.util.Timer

import kotlin.jvm.internal.Ref

/**
 * Same as the up listener but with volumeDown. fingerDown is shared, so releasing this button also
 * stops a held volume-up repeat.
 */
class VolumeDownTouchListener(val polarid: Polarid2) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN ->{
                polarid. fingerDown = true
                vloumeDown()
            }
            MotionEvent.ACTION_UP ->{
                polarid.fingerDown = false
                // This extra timer's first run sees fingerDown false, so it steps the seek bar
                // once and cancels without sending.
                vloumeDown()
            }
        }
        // Returning false leaves the event to the button itself. Other actions, ACTION_CANCEL
        // included, leave fingerDown unchanged.
        return false
    }

    private fun vloumeDown() {
            val data =
                MyConsumerIrManagerBase.hex2dec(polarid.volumeDown)

            val freq = Ref.ObjectRef<String>()
            freq.element = data.substringBeforeLast(',')

            // The holder lets the task cancel the Timer that runs it.
            var timer = Ref.ObjectRef<Timer>()
            timer.element = Timer()
            timer.element!!.scheduleAtFixedRate(VolumeDownTask(this, freq, timer), 0, 1000)
        }

    }
