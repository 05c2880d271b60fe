/*
 * Every constructor ends in the three-argument one, so FIT_CENTER applies whether the view is
 * built in code or from a layout.
 */
package com.dorbeno.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a captured photo whole, centred in the view.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scales the image up or down to fit inside the view, keeping its aspect ratio.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
