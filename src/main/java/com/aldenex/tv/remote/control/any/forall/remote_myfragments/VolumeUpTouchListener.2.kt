package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.view.MotionEvent
import android.view.View
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import java.util.Timer

class VolumeUpTouchListener(val fragment: HitachiModel_3) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only DOWN and UP change fingerDown. Any other action leaves it unchanged.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.fingerDown = true
                vloumeUp()
            }
            MotionEvent.ACTION_UP -> {
                fragment.fingerDown = false
                vloumeUp()
            }
        }
        // Returns false so the view's own touch handling still runs.
        return false
    }

    /**
     * Each DOWN and each UP starts its own Timer. Its first tick runs at once, and it repeats
     * every 1000 ms until a tick sees fingerDown false.
     */
    private fun vloumeUp() {
        var null1 = MyConsumerIrManagerBase.hex2dec(fragment.volumeUp)
        val first:String = null1.substringBeforeLast(',')
        val timer = Timer()
        timer.scheduleAtFixedRate(VolumeUpTask(this, first, timer), 0, 1000)
    }
}
