package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase

import java.util.Timer
import java.util.TimerTask

/**
 * Repeats volume down while held. ACTION_DOWN starts a timer that sends the code every second
 * while fingerDown is true. ACTION_UP starts a second timer whose single tick lowers the bar once
 * more and then stops.
 */
class VolumeDownTouchListener(private val fragment: Hyndai2) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.fingerDown = true
                vloumeDown()
            }

            MotionEvent.ACTION_UP -> {
                fragment.fingerDown = false
                vloumeDown()
            }
        }


        // Returning false leaves the event unconsumed, so the button's own press handling still
        // runs.
        return false
    }

    private fun vloumeDown() {

        val str: String = MyConsumerIrManagerBase.hex2dec(fragment.volumeDown)
        val patt = str.substringBeforeLast(',')
        val timer = Timer()
        // Runs on the Timer thread at once and then every 1000 ms. A tap under one second
        // typically sends one code but lowers the bar by 3.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                if (fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                        .progress >= 0 && fragment.requireView()
                        .findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                ) {
                    fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                        .progress = fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                }
                if (fragment.fingerDown) {
                    fragment.transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())


                } else {
                    timer.cancel()
                    timer.purge()


                }
            }

        }, 0, 1000)
    }

}
