package com.dorbeno.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

/**
 * Size conversion and the drawing of watermark lines onto a picture.
 */
public class WaterMaskUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Draws the lines top to bottom in white over a band of bgColor (with bgAlpha, 0 to 1) along
     * the bottom of a width x height canvas. The text height is 1/30 of the shorter side, so the
     * lines look alike on every picture size.
     */
    public static void drawBottomLines(Canvas canvas, int width, int height, List<String> lines, int bgColor, float bgAlpha) {
        float textSize = Math.min(width, height) / 30f;
        float padding = textSize / 2;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;

        float bandTop = height - lines.size() * lineHeight - 2 * padding;
        Paint bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAlpha((int) (bgAlpha * 255));
        canvas.drawRect(0, bandTop, width, height, bgPaint);

        float baseline = bandTop + padding - metrics.ascent;
        for (String line : lines) {
            canvas.drawText(line, padding, baseline, textPaint);
            baseline += lineHeight;
        }
    }
}
