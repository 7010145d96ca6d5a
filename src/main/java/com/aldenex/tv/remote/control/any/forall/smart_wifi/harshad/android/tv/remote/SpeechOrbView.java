/*
 * Draws a round microphone button with a centred label. Callers switch it between listening and
 * idle and feed it a sound level. Each setter stores its value and calls invalidate, and onDraw
 * reads that state to pick the colour and the radius. The setOrbColor colour is drawn only while
 * listening; otherwise the colour read at construction is used.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.aldenex.tv.remote.control.any.forall.R;

/**
 * The microphone button: a round orb that takes its colour while listening and grows with the
 * sound level.
 */
public class SpeechOrbView extends View {
    /**
     * Serves as both the clamp in setSoundLevel and the divisor in the radius formula, so level
     * 100 gives the full radius.
     */
    private static final int MAX_SOUND_LEVEL = 100;

    private final Paint mOrbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mOrbColor;
    private final int mIdleColor;
    private boolean mListening = false;
    private int mSoundLevel = 0;

    public SpeechOrbView(Context context) {
        this(context, null);
    }

    public SpeechOrbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        mIdleColor = ContextCompat.getColor(context, R.color.wifi_button_background);
        mOrbColor = mIdleColor;
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param colorRes a colour resource id
     */
    public void setOrbColor(int colorRes) {
        mOrbColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void showListening() {
        mListening = true;
        invalidate();
    }

    public void showNotListening() {
        mListening = false;
        // Clearing the level shrinks the orb back to its resting size.
        mSoundLevel = 0;
        invalidate();
    }

    /**
     * @param level 0 (silence) to 100 (loud)
     */
    public void setSoundLevel(int level) {
        // Out-of-range levels are clamped: 150 draws as 100, and -5 as 0.
        mSoundLevel = Math.max(0, Math.min(MAX_SOUND_LEVEL, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side, so the circle fits any aspect: a 200 by 120 view gives 60, and
        // level 40 then gives a radius of 60 * 0.85 = 51.
        float maxRadius = Math.min(cx, cy);
        // At rest the orb fills three quarters of the view; loud sound fills all of it.
        float radius = maxRadius * (0.75f + 0.25f * mSoundLevel / MAX_SOUND_LEVEL);
        mOrbPaint.setColor(mListening ? mOrbColor : mIdleColor);
        canvas.drawCircle(cx, cy, radius, mOrbPaint);
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the text is centred on cy.
        canvas.drawText(getResources().getString(R.string.mic_label), cx,
                cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }
}
