// Stand-in for XPopup (com.lxj.xpopup), written from this app's calls.
package com.lxj.xpopup.interfaces;

/**
 * Told which entry of a list popup was chosen.
 */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
