/*
 * Keeps each finger touch as a Path in strokes and redraws all of them in onDraw with one
 * round-capped black paint 3 dp wide. clearStep empties the list. getBitmapFromView renders the
 * same strokes onto a white bitmap. onTouchEvent stores each point in lastX and lastY, so the next
 * move can bend a curve through it.
 */
package com.dorbeno.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pad to sign on with a finger: each touch from down to up draws one black stroke.
 */
public class SignView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Strokes in touch order; current is the last one while a finger is down.
     */
    private final List<Path> strokes = new ArrayList<>();
    private Path current;
    private float lastX, lastY;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new path for each down, added to the list at once so it is drawn while it
                // grows.
                current = new Path();
                current.moveTo(x, y);
                strokes.add(current);
                break;
            // The previous touch is the control point and the midpoint to the new touch is the
            // end: from last (0,0) to (10,4), the curve bends toward (0,0) and ends at (5,2).
            case MotionEvent.ACTION_MOVE:
                // Curves through the midpoints keep the stroke smooth.
                current.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                // Finishes the stroke at the lift point, which the last midpoint curve stops short
                // of.
                current.lineTo(x, y);
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true claims the down, so the move and up events also come to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, paint);
        }
    }

    /**
     * Removes every stroke, so the signature can start again.
     */
    public void clearStep() {
        strokes.clear();
        current = null;
        invalidate();
    }

    /**
     * The view as drawn, on white, at its own size.
     */
    public Bitmap getBitmapFromView() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, because a new ARGB_8888 bitmap starts fully transparent.
        canvas.drawColor(Color.WHITE);
        // Uses draw rather than onDraw, so a background set on the view is also painted over the
        // white.
        draw(canvas);
        return bitmap;
    }
}
