/*
 * Polls a fixed list of TV addresses on a background thread and turns each change in who answers
 * into listener events on a caller's Handler. startDiscovery reads the addresses and posts the
 * start. The thread then probes every candidate in turn, compares each answer with the last one
 * from that address, and sleeps between rounds. A run number shared by the thread and the posted
 * events marks the current run: every stop and start bumps it, so a stale loop ends and stale
 * events are dropped when delivered.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.discovery;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote.RemotePreferences;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.core.Device;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds TVs by asking each candidate address for its name (HELLO, see Device), again every few
 * seconds until stopped. The candidates are the "host:port" list of
 * RemotePreferences.getDiscoveryAddresses.
 */
public class Discoverer {
    private static final int PROBE_TIMEOUT_MS = 1000;
    private static final long ROUND_INTERVAL_MS = 3000;

    /**
     * Receives what discovery finds, on the Handler given to startDiscovery.
     */
    public static abstract class DiscoveryListener {

        protected DiscoveryListener() {
        }

        public abstract void onDiscoveryStarted();

        public abstract void onDiscoveryStopped();

        /**
         * @param errorCode 0: no candidate address is set
         */
        public abstract void onStartDiscoveryFailed(int errorCode);

        public abstract void onDeviceFound(DeviceInfo deviceInfo);

        public abstract void onDeviceLost(DeviceInfo deviceInfo);

        /** The TV at the same address now gives another name. */
        public abstract void onDeviceReplace(DeviceInfo oldDeviceInfo, DeviceInfo newDeviceInfo);
    }

    private final Context mContext;
    private Thread mThread = null;
    private DiscoveryListener mListener;
    private Handler mHandler;
    /**
     * Bumped by every start and stop, so events of an earlier run are dropped.
     */
    private volatile int mRun = 0;

    public Discoverer(Context context) {
        mContext = context.getApplicationContext();
    }

    public void startDiscovery(final DiscoveryListener listener, final Handler handler) {
        stopDiscovery();
        final int run = ++mRun;
        // The addresses are read once per start, so a change to them takes effect only at the next
        // startDiscovery.
        final List<Uri> candidates = parseAddresses(RemotePreferences.getDiscoveryAddresses(mContext));
        // The failure is posted like any other event, so a stop or restart before it is delivered
        // drops it.
        if (candidates.isEmpty()) {
            post(handler, run, new Runnable() {
                @Override
                public void run() {
                    listener.onStartDiscoveryFailed(0);
                }
            });
            return;
        }
        mListener = listener;
        mHandler = handler;
        post(handler, run, new Runnable() {
            @Override
            public void run() {
                listener.onDiscoveryStarted();
            }
        });
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<Uri, DeviceInfo> found = new HashMap<>();
                // Checked once per round: a stop ends the loop here, or at once through the
                // interrupt if the thread is sleeping.
                while (run == mRun) {
                    for (Uri uri : candidates) {
                        DeviceInfo now = null;
                        try {
                            now = new DeviceInfo(Device.requestName(uri, PROBE_TIMEOUT_MS), uri);
                        } catch (IOException e) {
                            // Nothing answers there now.
                        }
                        // Compared before the map changes, so the event sees the previous answer.
                        // For example, a TV that answered "Living room" last round and "Bedroom"
                        // now gives onDeviceReplace.
                        report(found.get(uri), now, listener, handler, run);
                        if (now == null) {
                            found.remove(uri);
                        } else {
                            found.put(uri, now);
                        }
                    }
                    try {
                        Thread.sleep(ROUND_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "tv-discovery");
        mThread.setDaemon(true);
        mThread.start();
    }

    /**
     * Safe to call when discovery is not running.
     */
    public void stopDiscovery() {
        // Bumped even when nothing runs, so a pending onStartDiscoveryFailed from a start with no
        // candidates is dropped too.
        mRun++;
        if (mThread == null) {
            return;
        }
        mThread.interrupt();
        mThread = null;
        final DiscoveryListener listener = mListener;
        // Posted without the run check, so it still arrives after a restart. With the same
        // handler, the old listener gets onDiscoveryStopped before the new run's
        // onDiscoveryStarted, since both are queued in that order.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDiscoveryStopped();
            }
        });
    }

    public void destroy() {
        stopDiscovery();
        // After this mThread is null, so a later stopDiscovery returns early and never uses the
        // cleared handler.
        mListener = null;
        mHandler = null;
    }

    private void report(final DeviceInfo before, final DeviceInfo now,
                        final DiscoveryListener listener, Handler handler, int run) {
        // A first answer gives found, and silence after an answer gives lost. A different answer
        // gives replace, while no answer twice or the same answer twice gives nothing.
        if (before == null && now != null) {
            post(handler, run, new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceFound(now);
                }
            });
        } else if (before != null && now == null) {
            post(handler, run, new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceLost(before);
                }
            });
        } else if (before != null && !before.equals(now)) {
            post(handler, run, new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceReplace(before, now);
                }
            });
        }
    }

    private void post(Handler handler, final int run, final Runnable event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the handler runs the event, not when it was posted: an event of run
                // 3 still queued when a stop sets mRun to 4 is dropped.
                if (run == mRun) {
                    event.run();
                }
            }
        });
    }

    /**
     * "127.0.0.1:6466, 127.0.0.1:6467" gives tcp://127.0.0.1:6466 and tcp://127.0.0.1:6467.
     */
    private static List<Uri> parseAddresses(String addresses) {
        List<Uri> uris = new ArrayList<>();
        for (String address : TextUtils.split(addresses, ",")) {
            address = address.trim();
            if (!address.isEmpty()) {
                uris.add(Uri.parse("tcp://" + address));
            }
        }
        return uris;
    }
}
