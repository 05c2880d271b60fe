package com.dorbeno.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tag shown as a small label: its name, then its count in bold. Without a background from the
 * layout it gets a rounded frame in its text colour.
 */
public class LableText extends AppCompatTextView {

    public LableText(Context context) {
        this(context, null);
    }

    public LableText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LableText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            float density = getResources().getDisplayMetrics().density;
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(4 * density);
            frame.setStroke(Math.max(1, (int) density), getCurrentTextColor());
            setBackground(frame);
            if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
                setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
            }
        }
    }

    /**
     * Shows the tag name and, when count is not empty, the count after it, e.g. "拒绝安检 2".
     */
    public void setMyText(String tag, String count) {
        SpannableStringBuilder text = new SpannableStringBuilder(tag == null ? "" : tag);
        if (!TextUtils.isEmpty(count)) {
            text.append(' ');
            int start = text.length();
            text.append(count);
            text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
