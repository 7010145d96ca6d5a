/*
 * Registers the BouncyCastle security provider when the application process starts, before any
 * activity is created.
 */
package com.aldenex.tv.remote.control.any.forall

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import java.security.Security
import org.bouncycastle.jce.provider.BouncyCastleProvider

class MainRemoteApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // addProvider appends it after the existing providers, at the lowest priority.
        Security.addProvider(BouncyCastleProvider())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
    }
}
