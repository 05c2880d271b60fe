// Stand-in for XPopup (com.lxj.xpopup), written from this app's calls.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * The settings a popup is shown with, as XPopup.Builder collected them. They are read on every
 * show(), so a change takes effect the next time the popup is shown.
 */
public class PopupInfo {
    /** Dims the screen behind the popup. */
    public boolean hasShadowBg = true;
    /** The view an AttachPopupView is put next to. */
    public View atView;
    /** Drawer side (default left) or side of atView (default below). */
    public PopupPosition popupPosition;
}
