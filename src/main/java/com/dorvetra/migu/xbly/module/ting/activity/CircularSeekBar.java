package com.dorvetra.migu.xbly.module.ting.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round seek bar: the progress runs clockwise from the top; dragging the pointer seeks.
 */
public class CircularSeekBar extends View {

    /**
     * onProgressChanged also fires for setProgress calls made in code, with fromUser false.
     */
    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, float progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float max = 100;
    private float progress;
    private int pointerHaloColor = Color.GRAY;
    private int pointerHaloColorOnTouch = Color.DKGRAY;
    private boolean touching;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(stroke);
        circlePaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.RED);
        pointerPaint.setColor(Color.RED);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public float getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * Clamps to the range 0 to max: with max 100, 120 becomes 100 and -5 becomes 0. The listener
     * is told on every call, even when the value is unchanged.
     */
    private void setProgress(float value, boolean fromUser) {
        progress = Math.max(0, Math.min(value, max));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    public void setPointerColor(int color) {
        pointerPaint.setColor(color);
        invalidate();
    }

    public void setPointerHaloColor(int color) {
        pointerHaloColor = color;
        invalidate();
    }

    public void setPointerHaloColorOnTouch(int color) {
        pointerHaloColorOnTouch = color;
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pad is three stroke widths, so the halo (radius pad) stays inside the view. A 4dp
        // stroke at density 2 is 8px, giving a pad of 24px.
        float pad = circlePaint.getStrokeWidth() * 3;
        float radius = Math.min(getWidth(), getHeight()) / 2f - pad;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(oval, circlePaint);
        // A max of 0 draws no arc instead of dividing by zero. Progress 25 of 100 sweeps 90
        // degrees, from the top to three o'clock.
        float sweep = max > 0 ? 360f * progress / max : 0;
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
        // The pointer sits at the end of the arc. Canvas y grows downward, so growing angles run
        // clockwise.
        double angle = Math.toRadians(sweep - 90);
        float px = cx + (float) (radius * Math.cos(angle)), py = cy + (float) (radius * Math.sin(angle));
        Paint halo = new Paint(Paint.ANTI_ALIAS_FLAG);
        halo.setColor(touching ? pointerHaloColorOnTouch : pointerHaloColor);
        canvas.drawCircle(px, py, pad, halo);
        canvas.drawCircle(px, py, pad / 2, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // atan2 counts from three o'clock; adding 90 puts 0 at the top, as drawn. A touch above
        // the centre gives -90 + 90 = 0; to the upper left gives -135 + 90 = -45, then 315.
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
        if (angle < 0) {
            angle += 360;
        }
        // DOWN only marks the touch; the progress moves on MOVE and on UP or CANCEL.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress((float) (angle / 360 * max), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                setProgress((float) (angle / 360 * max), true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view after DOWN.
        return true;
    }
}
