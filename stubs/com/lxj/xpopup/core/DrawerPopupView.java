// Stand-in for XPopup's DrawerPopupView, written for this project: the content is a full-height
// panel at the left or right edge (popupPosition, Left by default) over a dimmed background.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

public class DrawerPopupView extends BasePopupView {

    public DrawerPopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
    }

    @Override
    protected View createContent() {
        View content = super.createContent();
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.gravity = popupInfo.popupPosition == PopupPosition.Right ? Gravity.END : Gravity.START;
        return content;
    }
}
