package com.aldenex.tv.remote.control.any.forall.myhtc

import android.content.Context
import android.hardware.ConsumerIrManager

/**
 * The IR sender the remotes use on HTC phones. It sends through the platform ConsumerIrManager.
 */
class ConsumerIrManagerCompat private constructor(private val manager: ConsumerIrManager) {

    /**
     * The platform service needs no setup, so there is nothing to start.
     */
    fun start() {
    }

    /**
     * Sends the pattern (alternating on/off times in microseconds) at the carrier frequency in Hz.
     */
    fun transmit(carrierFrequency: Int, pattern: IntArray?) {
        manager.transmit(carrierFrequency, pattern)
    }

    companion object {
        /**
         * Returns a sender over the context's IR service, or null when the context is null or the
         * device has no such service.
         */
        fun createInstance(context: Context?): ConsumerIrManagerCompat? {
            val manager = context?.getSystemService(Context.CONSUMER_IR_SERVICE) as? ConsumerIrManager
                ?: return null
            return ConsumerIrManagerCompat(manager)
        }
    }
}
