// Stand-in for XPopup (com.lxj.xpopup), written from this app's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * A popup whose content runs the full height of the screen along the side that
 * popupInfo.popupPosition names (Right, otherwise left); its width is its layout's own.
 */
public abstract class DrawerPopupView extends BasePopupView {

    public DrawerPopupView(Context context) {
        super(context);
        getPopupContentView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    void applyPopupInfo() {
        ((FrameLayout.LayoutParams) getPopupContentView().getLayoutParams()).gravity =
                popupInfo.popupPosition == PopupPosition.Right ? Gravity.END : Gravity.START;
        getPopupContentView().requestLayout();
    }
}
