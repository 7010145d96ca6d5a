package com.aldenex.tv.remote.control.any.forall.fragments

import android.util.Log

import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R

import java.util.Timer
import java.util.TimerTask

class VolumeDownTimerTask(private val touchListener: VolumeDownTouchListener, val pattern: String, private val timer: Timer):
    TimerTask()  {
    /**
     * Runs on the Timer thread. The bar steps down before fingerDown is checked, so the cancelling
     * run still moves it by one.
     */
    override fun run() {

        Log.d("transmitasdasd", "run: ")
        if(touchListener.dynex.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && touchListener.dynex.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
            touchListener.dynex.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress= touchListener.dynex.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1

        }

        if(touchListener.dynex.fingerDown){
            // The frequency is parsed before transmit is entered, so a bad field escapes
            // transmit's try.
            touchListener.dynex.transmit(pattern.substringAfter(','),pattern.substringBefore(',').toInt())

        }
        else if(!touchListener.dynex.fingerDown){
            // Cancelling inside run makes this the final run; purge removes the cancelled task.
            timer.cancel()
            timer.purge()
        }

    }
}
