/*
 * Draws a round pad and turns a touch into one direction key or the centre key, held for the
 * length of the gesture. onTouchEvent picks the key once, on ACTION_DOWN, through keyCodeAt. It
 * stores the key in mPressedKeyCode and reports onKeyDown to the Listener. On up or cancel it
 * clears the field and reports onKeyUp with the same code. onDraw reads that field to mark the
 * pressed part, so every change to it is followed by invalidate().
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.aldenex.tv.remote.control.any.forall.R;

/**
 * A round direction pad: a touch in one of its four quarters presses that direction, a touch in
 * its middle presses the centre key. The key is released when the finger lifts.
 */
public class DpadView extends View {

    public interface Listener {
        void onKeyDown(int keyCode);

        void onKeyUp(int keyCode);
    }

    private Listener mListener;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The key held down, or 0 when none is.
     */
    private int mPressedKeyCode = 0;

    public DpadView(Context context) {
        this(context, null);
    }

    public DpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setColor(ContextCompat.getColor(context, R.color.wifi_pad_background));
        mPressedPaint.setColor(ContextCompat.getColor(context, R.color.wifi_pad_pressed));
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The pad fits the shorter side: in a 300x200 view it is centred at (150,100) with radius
        // 100.
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        if (mPressedKeyCode != 0) {
            // The pressed part is marked by a dot in its direction.
            float dx = 0;
            float dy = 0;
            // The centre key matches no case, so its dot stays in the middle; each of the four
            // directions moves the dot 70% of the radius out toward its side.
            switch (mPressedKeyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    dx = -radius * 0.7f;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    dx = radius * 0.7f;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    dy = -radius * 0.7f;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    dy = radius * 0.7f;
                    break;
                default:
                    break;
            }
            canvas.drawCircle(cx + dx, cy + dy, radius * 0.25f, mPressedPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The key is chosen only here; moving the finger later does not change it, even
                // onto another part of the pad or off the pad.
                int keyCode = keyCodeAt(event.getX(), event.getY());
                if (keyCode == 0) {
                    // Returning false for a touch outside the circle declines the gesture, so this
                    // view gets no later events from it.
                    return false;
                }
                mPressedKeyCode = keyCode;
                if (mListener != null) {
                    mListener.onKeyDown(keyCode);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Checking the field stops a key from being released twice, and a gesture that
                // pressed nothing reports nothing.
                if (mPressedKeyCode != 0) {
                    int released = mPressedKeyCode;
                    mPressedKeyCode = 0;
                    if (mListener != null) {
                        mListener.onKeyUp(released);
                    }
                    invalidate();
                }
                return true;
            default:
                // Other actions, such as moves, are claimed only while a key is held.
                return mPressedKeyCode != 0;
        }
    }

    /**
     * @return the key for a point of the pad, or 0 outside the circle
     */
    private int keyCodeAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        double distance = Math.hypot(dx, dy);
        // Example for a 300x200 view with radius 100: a touch at (170,110) gives dx=20, dy=10 and
        // a distance of about 22.4, which is under 33.3, so the key is CENTER; a touch at (230,90)
        // gives dx=80, dy=-10 and a distance of about 80.6, and |dx|>|dy| gives RIGHT.
        if (distance > radius) {
            return 0;
        }
        if (distance < radius / 3) {
            return KeyEvent.KEYCODE_DPAD_CENTER;
        }
        // On an exact diagonal, where |dx| equals |dy|, the touch falls to up or down.
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        return dy < 0 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN;
    }
}
