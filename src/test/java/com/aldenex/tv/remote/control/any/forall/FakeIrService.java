package com.aldenex.tv.remote.control.any.forall;

import android.content.Context;
import android.hardware.IConsumerIrService;
import android.os.IBinder;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test-only fake of the hidden system IR service. Robolectric registers none; once installed (before
 * the activity is built) the real ConsumerIrManager delivers each transmit here.
 */
public class FakeIrService implements IConsumerIrService {
    /** One sent code: its carrier frequency and its pattern in microseconds. */
    public static final class Sent {
        public final int frequency;
        public final int[] pattern;

        Sent(int frequency, int[] pattern) {
            this.frequency = frequency;
            this.pattern = pattern;
        }
    }

    public final List<Sent> sent = new CopyOnWriteArrayList<>();
    private final boolean emitter;

    private FakeIrService(boolean emitter) {
        this.emitter = emitter;
    }

    public static FakeIrService install(boolean emitter) {
        FakeIrService fake = new FakeIrService(emitter);
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, fake);
        return fake;
    }

    @Override
    public boolean hasIrEmitter() {
        return emitter;
    }

    @Override
    public void transmit(String packageName, int carrierFrequency, int[] pattern) {
        sent.add(new Sent(carrierFrequency, pattern));
    }

    @Override
    public int[] getCarrierFrequencies() {
        return new int[] {30000, 60000};
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
