/*
 * Works as a joystick that holds one direction key at a time. initialize supplies a separate knob
 * view, which onTouchEvent moves by translation so it follows the finger within the base circle.
 * Each down or move event maps the offset from the middle to a key, or to 0 inside the inner dead
 * zone. hold compares that key with mHeldKeyCode and, only when it differs, sends key up for the
 * old direction and key down for the new one through the Listener.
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
 * The gamepad's stick: dragging away from the middle holds the direction key of that side down;
 * changing side or letting go releases it. The stick's knob follows the finger.
 */
public class GamepadView extends View {

    public interface Listener {
        void onKeyEvent(int action, int keyCode);
    }

    private Listener mListener;
    private View mJoystick;
    private final Paint mBasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The direction held down, or 0 when none is.
     */
    private int mHeldKeyCode = 0;

    public GamepadView(Context context) {
        this(context, null);
    }

    public GamepadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBasePaint.setColor(ContextCompat.getColor(context, R.color.wifi_pad_background));
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * @param joystick the knob drawn over the middle of this view
     */
    public void initialize(View joystick) {
        mJoystick = joystick;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                Math.min(getWidth(), getHeight()) / 2f, mBasePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example for a 300x300 view with radius 150: a touch at (400,150) gives dx=250
                // and a distance of 250, so the knob is clamped to dx=150 on the rim and the key
                // is RIGHT.
                double distance = Math.hypot(dx, dy);
                if (distance > radius) {
                    dx = (float) (dx * radius / distance);
                    dy = (float) (dy * radius / distance);
                }
                moveKnob(dx, dy);
                int keyCode = 0;
                // The dead zone uses the unclamped distance. Under a third of the radius, 50 in
                // that example, no key is held, so sliding back to the middle releases the
                // direction.
                if (distance > radius / 3) {
                    // As on the direction pad, an exact diagonal goes to up or down.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        keyCode = dx < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
                    } else {
                        keyCode = dy < 0 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN;
                    }
                }
                hold(keyCode);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveKnob(0, 0);
                hold(0);
                return true;
            default:
                // Other actions, such as a second finger coming down, are claimed without changing
                // the held key.
                return true;
        }
    }

    /**
     * If initialize was never called there is no knob, and only the keys are reported.
     */
    private void moveKnob(float dx, float dy) {
        if (mJoystick != null) {
            mJoystick.setTranslationX(dx);
            mJoystick.setTranslationY(dy);
        }
    }

    private void hold(int keyCode) {
        // Moves that stay on the same side send nothing, so the receiver gets one down per
        // direction rather than one per move event.
        if (keyCode == mHeldKeyCode) {
            return;
        }
        // Example: moving from right to up sends ACTION_UP for RIGHT, then ACTION_DOWN for UP;
        // moving into the dead zone sends only the ACTION_UP.
        if (mHeldKeyCode != 0 && mListener != null) {
            mListener.onKeyEvent(KeyEvent.ACTION_UP, mHeldKeyCode);
        }
        // The field is updated even when there is no listener, so a listener set later still gets
        // the matching release.
        mHeldKeyCode = keyCode;
        if (keyCode != 0 && mListener != null) {
            mListener.onKeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        }
    }
}
