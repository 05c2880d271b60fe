// Stand-in for XPopup (com.lxj.xpopup), written from this app's calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup: a screen-sized view, dimmed when popupInfo.hasShadowBg, that holds the popup content
 * (the layout of getImplLayoutId(), inflated in the constructor) and is shown over the activity in
 * a full-screen transparent Dialog. A tap beside the content or the back key closes it.
 * init() (initPopupContent(), then onCreate()) runs on the first show().
 */
public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();
    private final FrameLayout popupContentView;
    private Dialog dialog;
    private boolean initialized;
    private final Runnable dismissTask = this::dismiss;

    public BasePopupView(Context context) {
        super(context);
        popupContentView = new FrameLayout(context);
        // Clickable, so that taps on the content do not reach this view, which closes the popup.
        popupContentView.setClickable(true);
        addView(popupContentView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(getImplLayoutId(), popupContentView, true);
        setOnClickListener(v -> dismiss());
    }

    /** The layout of the popup content. */
    protected abstract int getImplLayoutId();

    /** The view that holds the inflated content; its layout params place it in the popup. */
    public View getPopupContentView() {
        return popupContentView;
    }

    /** Runs once, on the first show(). */
    protected void init() {
        initPopupContent();
        onCreate();
    }

    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    /** Reads popupInfo before each show (used by the kinds whose placing depends on it). */
    void applyPopupInfo() {
    }

    public BasePopupView show() {
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (!initialized) {
            initialized = true;
            init();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        applyPopupInfo();
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /** Closes the popup after delay ms; a later call replaces an earlier pending one. */
    public void delayDismiss(long delay) {
        removeCallbacks(dismissTask);
        postDelayed(dismissTask, delay);
    }
}
