/*
 * Adds a clear icon to an edit field. A text watcher puts the icon in the right compound-drawable
 * slot whenever there is text, and a touch handler empties the field when a finger lifts over it.
 * Whether the icon is in that slot is the state both parts share.
 */
package com.dorbeno.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.dorbeno.securitycheck.R;

/**
 * An EditText that shows a clear icon at its right end while it holds text; tapping the icon
 * empties it. The other compound drawables set in the layout are kept.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear);
        // Bounds must be set by hand because setCompoundDrawables draws each drawable at the
        // bounds it already has.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Runs once here because text set from the layout arrives in the super constructor, before
        // the watcher exists.
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable) {
            // The icon sits flush against the right padding, so its hit area is its width measured
            // back from there. For example, a 600 px view with 20 px right padding and a 48 px
            // icon clears the text for x from 532 to 580.
            int iconEnd = getWidth() - getPaddingRight();
            int iconStart = iconEnd - clearDrawable.getBounds().width();
            if (event.getX() >= iconStart && event.getX() <= iconEnd) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
