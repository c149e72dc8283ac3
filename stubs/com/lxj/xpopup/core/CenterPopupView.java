// Stand-in for XPopup's CenterPopupView, written for this project: the content sits centred over a
// dimmed background.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
    }

    @Override
    protected View createContent() {
        View content = super.createContent();
        ((LayoutParams) content.getLayoutParams()).gravity = Gravity.CENTER;
        return content;
    }
}
