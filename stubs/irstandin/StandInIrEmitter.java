package irstandin;

import android.hardware.IConsumerIrService;
import android.os.IBinder;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain stand-in for the phone's IR emitter, a device that is not rebuilt here. It implements the
 * hidden system service android.hardware.IConsumerIrService: it has an emitter, gives its carrier
 * frequency range, and keeps each transmit and prints it on one line (the carrier frequency and the
 * pattern in microseconds). Registered as the "consumer_ir" service before the first activity is built,
 * it receives every code the app sends through the real ConsumerIrManager.
 */
public class StandInIrEmitter implements IConsumerIrService {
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

    @Override
    public boolean hasIrEmitter() {
        return true;
    }

    @Override
    public void transmit(String packageName, int carrierFrequency, int[] pattern) {
        sent.add(new Sent(carrierFrequency, pattern.clone()));
        System.out.println("IR sent " + carrierFrequency + " Hz " + Arrays.toString(pattern));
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
