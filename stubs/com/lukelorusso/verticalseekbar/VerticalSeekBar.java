// Plain stand-in for the vertical seek bar library (com.lukelorusso.verticalseekbar.VerticalSeekBar)
// that no registry here serves: a small view that draws the volume level the remotes set.
package com.lukelorusso.verticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical bar filled from the bottom up to progress / maxValue. Progress is kept within
 * 0..maxValue. The remotes set it from Timer threads, so a change asks for a redraw with
 * postInvalidate, which is safe off the main thread.
 */
public class VerticalSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile int maxValue = 100;
    private volatile int progress;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, maxValue));
        postInvalidate();
    }

    public synchronized int getMaxValue() {
        return maxValue;
    }

    /** A new maximum (at least 0) also pulls progress down to it. */
    public synchronized void setMaxValue(int maxValue) {
        this.maxValue = Math.max(0, maxValue);
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        int max = maxValue;
        float fraction = max == 0 ? 0f : (float) progress / max;
        canvas.drawRect(left, top, right, bottom, trackPaint);
        canvas.drawRect(left, bottom - (bottom - top) * fraction, right, bottom, fillPaint);
    }
}
