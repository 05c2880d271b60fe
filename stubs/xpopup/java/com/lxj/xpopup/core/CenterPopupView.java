// Stand-in for XPopup (com.lxj.xpopup), written from this app's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * A popup whose content sits in the middle of the screen (confirm and loading popups).
 */
public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
        ((FrameLayout.LayoutParams) getPopupContentView().getLayoutParams()).gravity = Gravity.CENTER;
    }
}
