/*
 * Draws a red bracket at each corner of CameraManager's framing rectangle and darkens the strips
 * above and below it across the stored surface width. Each bracket arm is 35 dp long and
 * CORNER_WIDTH px thick.
 */
package com.dorbeno.view.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class RectBoardView extends View {
    private Context mContext;
    private Paint mPaint;
    private int cornerLength;
    private static final int CORNER_WIDTH = 8;


    public RectBoardView(Context context) {
        // Both shorter constructors chain to the three-argument one, which sets up the metrics and
        // paint.
        this(context, null);
        getScreenMetrix(context);

    }

    public RectBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        getScreenMetrix(context);

    }

    public RectBoardView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        getScreenMetrix(context);
        initView(context);

    }

    private void getScreenMetrix(Context context) {
        mContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // 35 dp in pixels, so a density of 3 gives 105 px.
        cornerLength = (int) (dm.density * 35);
    }


    private void initView(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeWidth(CORNER_WIDTH);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = CameraManager.getInstance().getFramingRect(mContext);


        mPaint.setColor(Color.RED);
        mPaint.setAlpha(255);
        // FILL is set here, so the stroke settings from initView have no effect on these
        // rectangles.
        mPaint.setStyle(Paint.Style.FILL);
        // Two rectangles per corner: a horizontal arm cornerLength by CORNER_WIDTH and a vertical
        // arm CORNER_WIDTH by cornerLength, all inside the frame.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength,
                frame.top + CORNER_WIDTH, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + CORNER_WIDTH,
                frame.top + cornerLength, mPaint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left
                + CORNER_WIDTH, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - CORNER_WIDTH, frame.left
                + cornerLength, frame.bottom, mPaint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right,
                frame.top + CORNER_WIDTH, mPaint);
        canvas.drawRect(frame.right - CORNER_WIDTH, frame.top, frame.right,
                frame.top + cornerLength, mPaint);
        canvas.drawRect(frame.right - CORNER_WIDTH, frame.bottom
                - cornerLength, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - CORNER_WIDTH,
                frame.right, frame.bottom, mPaint);


        //画阴影
        mPaint.setColor(Color.argb(200, 17, 18, 19));
        // Only the areas above and below the frame are shaded, from x = 0 to the surface width;
        // the sides of the frame stay clear.
        Rect top = new Rect(0, 0, CameraManager.getInstance().getSurfaceSize()[0], frame.top);
        canvas.drawRect(top, mPaint);
        Rect bottom = new Rect(0, frame.bottom, CameraManager.getInstance().getSurfaceSize()[0], CameraManager.getInstance().getSurfaceSize()[1]);
        canvas.drawRect(bottom, mPaint);

    }
}
