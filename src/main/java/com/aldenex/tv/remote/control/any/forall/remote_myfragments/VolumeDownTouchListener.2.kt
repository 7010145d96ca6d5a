package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer

/**
 * Mirrors VolumeUpTouchListener with the volumeDown code. It writes the same shared fingerDown
 * flag.
 */
class VolumeDownTouchListener(val fragment: HitachiModel_3) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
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
        // Returns false so the view's own touch handling still runs.
        return false
    }

    /**
     * Every DOWN and UP starts a fresh Timer. It fires at once and then every 1000 ms until
     * fingerDown is false.
     */
    private fun vloumeDown() {
        var null1 = MyConsumerIrManagerBase.hex2dec(fragment.volumeDown)
        val first:String = null1.substringBeforeLast(',')
        val timer = Timer()
        timer.scheduleAtFixedRate(VolumeDownTask(this, first, timer), 0, 1000)
    }
}
