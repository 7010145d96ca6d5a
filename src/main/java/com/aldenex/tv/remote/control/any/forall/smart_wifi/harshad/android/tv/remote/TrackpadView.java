/*
 * Turns touches on a pad into d-pad key codes for a Listener. onTouchEvent follows each gesture. A
 * finger that passes the touch slop becomes a swipe and emits direction keys. One that lifts
 * without passing it emits the centre key. One that stays still past the long-press timeout lets
 * the posted runnable report the centre key held down, until lift or cancel calls reset to report
 * its release. ACTION_DOWN and reset clear mMoved, and onDraw shades the pad while mLongPressDown
 * is set.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.aldenex.tv.remote.control.any.forall.R;

/**
 * A touch surface: each step of a swipe moves one step in its direction, a tap presses the centre
 * key, and holding the finger still holds the centre key down until it lifts.
 */
public class TrackpadView extends View {

    public interface Listener {
        /**
         * One step in a direction, or a tap on the centre key.
         */
        void onTrackpadEvent(int keyCode);

        void onLongPressCenterDown();

        void onLongPressCenterUp();
    }

    private static final float STEP_DP = 48f;

    private Listener mListener;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Step length in pixels: on a density of 2.0 the 48 dp step is 96 px.
     */
    private final float mStep;
    /**
     * How far, in pixels, a finger may drift and still count as a tap or a hold.
     */
    private final int mTouchSlop;
    /**
     * Where the current step is measured from; moved to the finger after each emitted step.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Set once the finger passes the slop; it cancels the pending hold and stops a tap on lift.
     */
    private boolean mMoved;
    /**
     * True between onLongPressCenterDown and onLongPressCenterUp; reset reports the release only
     * while this is set and then clears it, so one hold is not released twice.
     */
    private boolean mLongPressDown;
    /**
     * Posted on ACTION_DOWN and removed on a move past the slop, on lift and in reset, so it runs
     * only for a finger held still past the timeout.
     */
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            mLongPressDown = true;
            if (mListener != null) {
                mListener.onLongPressCenterDown();
            }
            invalidate();
        }
    };

    public TrackpadView(Context context) {
        this(context, null);
    }

    public TrackpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStep = STEP_DP * getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBackgroundPaint.setColor(ContextCompat.getColor(context, R.color.wifi_pad_background));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Drops the gesture in progress; a held centre key is released.
     */
    public void reset() {
        // The pending hold is removed first so it cannot start after the gesture has been dropped.
        removeCallbacks(mLongPress);
        if (mLongPressDown) {
            mLongPressDown = false;
            if (mListener != null) {
                mListener.onLongPressCenterUp();
            }
        }
        mMoved = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLongPressDown) {
            mBackgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.wifi_pad_pressed));
        } else {
            mBackgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.wifi_pad_background));
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBackgroundPaint);
        canvas.drawText(getResources().getString(R.string.trackpad_hint),
                getWidth() / 2f, getHeight() / 2f, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mMoved = false;
                // Returning true keeps the move, up and cancel events of this gesture coming to
                // this view.
                postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                if (!mMoved && Math.hypot(dx, dy) > mTouchSlop) {
                    mMoved = true;
                    removeCallbacks(mLongPress);
                }
                if (mMoved && !mLongPressDown) {
                    // One step for each full step length covered along the main axis.
                    if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= mStep) {
                        // Ties go to the horizontal axis: with mStep 96, dx -100 and dy 100 give
                        // DPAD_LEFT.
                        step(dx < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
                        // Re-basing here means a move event emits at most one key, so a sudden 250
                        // px jump still gives one step.
                        mLastX = event.getX();
                        mLastY = event.getY();
                    } else if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) >= mStep) {
                        step(dy < 0 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN);
                        mLastX = event.getX();
                        mLastY = event.getY();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting before the timeout must not later report a held key.
                removeCallbacks(mLongPress);
                if (mLongPressDown) {
                    // A hold ends in its release only, with no centre tap as well.
                    reset();
                } else if (!mMoved) {
                    // A tap: lifted before the timeout without passing the slop.
                    step(KeyEvent.KEYCODE_DPAD_CENTER);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture sends no tap but still releases a held key.
                reset();
                return true;
            default:
                return true;
        }
    }

    /**
     * Keys are dropped while no listener is set.
     */
    private void step(int keyCode) {
        if (mListener != null) {
            mListener.onTrackpadEvent(keyCode);
        }
    }
}
