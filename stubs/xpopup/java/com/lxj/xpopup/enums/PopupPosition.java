// Stand-in for XPopup (com.lxj.xpopup), written from this app's calls.
package com.lxj.xpopup.enums;

/**
 * Where a popup sits: the side a drawer slides in from, or the side of its view an attached
 * popup is put on.
 */
public enum PopupPosition {
    Left, Right, Top, Bottom
}
