// Stand-in for XPopup's SimpleCallback, written for this project: popup events for a Builder's
// setPopupCallback; override the ones wanted.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {

    public void onDismiss(BasePopupView popupView) {
    }
}
