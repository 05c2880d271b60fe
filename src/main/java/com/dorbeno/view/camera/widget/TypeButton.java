package com.dorbeno.view.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A round button with a word, shown after a capture: retake (TYPE_CANCEL), take the next one
 * (TYPE_NEXT) or finish (TYPE_CONFIRM).
 */
public class TypeButton extends View {

    public interface TypeListener {
        /**
         * state is the type of the button pressed: TYPE_CANCEL drops the last capture,
         * TYPE_NEXT keeps it.
         */
        void cancel(int state);

        void confirm();
    }

    public static final int TYPE_CANCEL = 0;
    public static final int TYPE_NEXT = 1;
    public static final int TYPE_CONFIRM = 2;

    private final int type;
    private final int size;
    private String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TypeButton(Context context, int type, int size, String text) {
        super(context);
        this.type = type;
        this.size = size;
        this.text = text;
        setClickable(true);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = size / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(type == TYPE_CONFIRM ? 0xFF2E7D32 : type == TYPE_NEXT ? 0xFF1565C0 : 0xEEEEEEEE);
        canvas.drawCircle(center, center, center, paint);
        paint.setColor(type == TYPE_CANCEL ? Color.BLACK : Color.WHITE);
        paint.setTextSize(size / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, center, center - (metrics.ascent + metrics.descent) / 2, paint);
    }
}
