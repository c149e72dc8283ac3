// Stand-in for XPopup's PopupInfo, written for this project: the settings one XPopup.Builder gives
// its popup. Animation, status-bar shadow and soft-input settings are kept but not acted on.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public boolean isDestroyOnDismiss = true;
    public SimpleCallback xPopupCallback;
    public PopupPosition popupPosition = PopupPosition.Left;
    // Anchor of an attach popup.
    public View atView;
    public PopupAnimation popupAnimation;
    public boolean hasStatusBarShadow;
    public boolean autoOpenSoftInput;
    public boolean isCoverSoftInput;
}
