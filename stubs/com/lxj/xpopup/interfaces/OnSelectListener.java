// Stand-in for XPopup's OnSelectListener, written for this project: an item of a list popup was
// chosen.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
