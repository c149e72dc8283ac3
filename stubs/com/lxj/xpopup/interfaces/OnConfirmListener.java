// Stand-in for XPopup's OnConfirmListener, written for this project: a confirm button was pressed.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
