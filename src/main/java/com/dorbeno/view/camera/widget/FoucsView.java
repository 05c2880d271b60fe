/*
 * Draws the marker from the view's current size alone, with one stroke paint set up in the
 * constructor chain that every constructor passes through.
 */
package com.dorbeno.view.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus marker: a green square with a short tick in the middle of each side.
 */
public class FoucsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FoucsView(Context context) {
        this(context, null);
    }

    public FoucsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoucsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF00CC00);
        // 2 dp in px for this display, e.g. 2 × 3.0 gives 6 px.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A stroke is centred on its path, so insetting by half of it keeps the square's edges
        // inside the view.
        float half = paint.getStrokeWidth() / 2;
        // Each tick runs inward from its side to one eighth of the shorter side, e.g. 15 px for a
        // 160 × 120 view.
        float tick = Math.min(w, h) / 8;
        canvas.drawRect(half, half, w - half, h - half, paint);
        canvas.drawLine(w / 2, half, w / 2, tick, paint);
        canvas.drawLine(w / 2, h - half, w / 2, h - tick, paint);
        canvas.drawLine(half, h / 2, tick, h / 2, paint);
        canvas.drawLine(w - half, h / 2, w - tick, h / 2, paint);
    }
}
