package com.dorbeno.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dorbeno.securitycheck.R;

/**
 * A label on the left (the TextView's own text, app:leftText in layouts) and a value drawn at the
 * right end (app:rightText, or the setRight* methods). The value has its own colour and size, and
 * may have an icon before it.
 */
public class DumbbellTextView extends AppCompatTextView {
    /**
     * Room in px kept between the value and the right padding, e.g. for a right compound drawable.
     */
    public int rightTextpadding;
    private String rightText = "";
    /** Colour resource of the value; 0 uses the label's colour. */
    private int rightColorRes;
    /** Size of the value as a share of the label's text size. */
    private float rightScale = 1f;
    private Drawable rightDrawable;
    private final TextPaint rightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public DumbbellTextView(Context context) {
        this(context, null);
    }

    public DumbbellTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DumbbellTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DumbbellTextView, defStyleAttr, 0);
        String left = a.getString(R.styleable.DumbbellTextView_leftText);
        String right = a.getString(R.styleable.DumbbellTextView_rightText);
        a.recycle();
        if (left != null) setText(left);
        if (right != null) rightText = right;
    }

    /**
     * Sets the label and the value; the value in the label's colour.
     */
    public void setDoubleText(String left, String right) {
        setDoubleText(left, right, 0);
    }

    /**
     * Sets the label and the value; colorRes 0 shows the value in the label's colour.
     */
    public void setDoubleText(String left, String right, int colorRes) {
        setText(left);
        setRightText(right, colorRes);
    }

    /**
     * colorRes 0 shows the value in the label's colour.
     */
    public void setRightText(String text, int colorRes) {
        rightText = text == null ? "" : text;
        rightColorRes = colorRes;
        changed();
    }

    /**
     * resId 0 clears the value.
     */
    public void setRightText(int resId, int colorRes) {
        setRightText(resId == 0 ? "" : getContext().getString(resId), colorRes);
    }

    public void setRightTextColor(int colorRes) {
        rightColorRes = colorRes;
        invalidate();
    }

    /**
     * scale is a share of the label's text size, e.g. 0.9f.
     */
    public void setRightTextSize(float scale) {
        rightScale = scale;
        changed();
    }

    public void setRightTextAndSize(String text, float scale) {
        rightText = text == null ? "" : text;
        rightScale = scale;
        changed();
    }

    /**
     * Shows the value with the drawable just before it.
     */
    public void setRightTextAndDraw(int drawableRes, String text) {
        rightDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        rightText = text == null ? "" : text;
        changed();
    }

    private void changed() {
        requestLayout();
        invalidate();
    }

    private void preparePaint() {
        rightPaint.set(getPaint());
        rightPaint.setTextSize(getTextSize() * rightScale);
        rightPaint.setColor(rightColorRes == 0 ? getCurrentTextColor() : ContextCompat.getColor(getContext(), rightColorRes));
    }

    /** Width of the value and its icon. */
    private int rightWidth() {
        preparePaint();
        int width = (int) Math.ceil(rightPaint.measureText(rightText));
        if (rightDrawable != null) width += rightDrawable.getIntrinsicWidth() + getCompoundDrawablePadding();
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth() + rightWidth() + rightTextpadding;
            if (mode == MeasureSpec.AT_MOST) width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
            setMeasuredDimension(width, getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rightText.isEmpty() && rightDrawable == null) return;
        preparePaint();
        float textWidth = rightPaint.measureText(rightText);
        float end = getScrollX() + getWidth() - getPaddingRight() - rightTextpadding;
        Paint.FontMetrics fm = rightPaint.getFontMetrics();
        float baseline = getScrollY() + getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(rightText, end - textWidth, baseline, rightPaint);
        if (rightDrawable != null) {
            int w = rightDrawable.getIntrinsicWidth();
            int h = rightDrawable.getIntrinsicHeight();
            int left = (int) (end - textWidth) - getCompoundDrawablePadding() - w;
            int top = getScrollY() + (getHeight() - h) / 2;
            rightDrawable.setBounds(left, top, left + w, top + h);
            rightDrawable.draw(canvas);
        }
    }
}
