/*
 * Draws a progress ring. setProgress clamps the value and asks for a redraw. onMeasure asks for a
 * 64 dp square unless the parent fixes the size. onDraw sizes the stroke, radius and text from the
 * smaller padded side on every draw. The paints are set up once in the constructor, and onDraw
 * only changes their widths and text size.
 */
package com.dorbeno.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dorbeno.securitycheck.R;

/**
 * A round progress bar: a ring filled clockwise from the top by the progress (0 to 100), with the
 * percentage in its middle.
 */
public class RoundnessProgressBar extends View {
    private static final int DEFAULT_SIZE_DP = 64;
    /**
     * Kept in 0..100 by setProgress and starts at 0.
     */
    private int progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundnessProgressBar(Context context) {
        this(context, null);
    }

    public RoundnessProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundnessProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = ContextCompat.getColor(context, R.color.colorAccent);
        trackPaint.setStyle(Paint.Style.STROKE);
        // Faint black with alpha 0x33 for the unfilled part of the ring.
        trackPaint.setColor(0x33000000);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(color);
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Values outside 0 to 100 are shown as the nearest end.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 64 dp, e.g. 128 px at density 2. resolveSize keeps it unless the spec is EXACTLY or a
        // smaller AT_MOST.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        // Nothing is drawn when padding takes up all of either side.
        if (diameter <= 0) return;
        float stroke = diameter / 10f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Pulls the radius in by half a stroke so the ring stays inside the view: diameter 100
        // gives stroke 10 and radius 45, so the outer edge lands at 50.
        float radius = (diameter - stroke) / 2f;
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius, trackPaint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at -90 degrees, which is 12 o'clock; progress 25 sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, arcPaint);
        textPaint.setTextSize(diameter / 4f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moving the baseline down by half of ascent plus descent centres the glyphs vertically on
        // cy.
        canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
