package com.dorbeno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A floating action button (a round view showing its text) the user can drag within its parent,
 * kept above the bottom bar given to setBodderY. A touch that does not move past the touch slop
 * is still a click.
 */
public class DragFloatActionButton extends AppCompatTextView {
    private final int touchSlop;
    private View bottomBar;
    private float downRawX;
    private float downRawY;
    private float offsetX;
    private float offsetY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The button is not dragged below the top of this view.
     */
    public void setBodderY(View bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                offsetX = getX() - downRawX;
                offsetY = getY() - downRawY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(event.getRawX() - downRawX) > touchSlop
                        || Math.abs(event.getRawY() - downRawY) > touchSlop)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    cancelPress(event);
                }
                if (dragging) {
                    View parent = (View) getParent();
                    setX(clamp(event.getRawX() + offsetX, 0, parent.getWidth() - getWidth()));
                    setY(clamp(event.getRawY() + offsetY, 0, bottomLimit(parent) - getHeight()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Ends the press the down event began, so the drag is no click. */
    private void cancelPress(MotionEvent event) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /** The lowest y in the parent the button may reach: the bottom bar's top, or the parent's bottom. */
    private float bottomLimit(View parent) {
        if (bottomBar == null) return parent.getHeight();
        int[] parentLocation = new int[2];
        int[] barLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        bottomBar.getLocationOnScreen(barLocation);
        return Math.min(parent.getHeight(), barLocation[1] - parentLocation[1]);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, Math.max(min, max)));
    }
}
