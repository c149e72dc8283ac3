// Stand-in for XPopup's PopupPosition, written for this project: the side a drawer popup opens at.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
