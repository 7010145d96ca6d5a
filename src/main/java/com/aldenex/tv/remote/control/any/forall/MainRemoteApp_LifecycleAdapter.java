/*
 * Relays lifecycle events from an owner to MainRemoteApp; only ON_START, when not dispatched as an
 * any-event, reaches it, as onMoveToForeground.
 */
package com.aldenex.tv.remote.control.any.forall;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MainRemoteApp_LifecycleAdapter implements GeneratedAdapter {
    final MainRemoteApp mReceiver;

    MainRemoteApp_LifecycleAdapter(MainRemoteApp receiver) {
        this.mReceiver = receiver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // An any-event dispatch has no handler here, so it ends without action.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, the call runs only if approveCall admits it; without one it
            // runs.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                this.mReceiver.onMoveToForeground();
            }
        }
    }
}
