// Stand-in for XPopup's AttachListPopupView, written for this project: the strings as a vertical
// list below the atView anchor (above it when there is no room); a tap reports the item and
// dismisses.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Builds a white column of tappable rows from the strings; a tap reports index and string to the
 * listener and dismisses. onLayout puts the column below popupInfo.atView, or above it when it
 * would pass the bottom edge.
 */
public class AttachListPopupView extends BasePopupView {
    private final String[] data;
    private final OnSelectListener selectListener;

    public AttachListPopupView(@NonNull Context context, String[] data, OnSelectListener selectListener) {
        super(context);
        this.data = data;
        this.selectListener = selectListener;
    }

    @Override
    protected View createContent() {
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        list.setElevation(8 * dp);
        for (int i = 0; i < data.length; i++) {
            TextView item = new TextView(getContext());
            item.setText(data[i]);
            item.setTextColor(Color.BLACK);
            item.setTextSize(15);
            item.setPadding((int) (20 * dp), (int) (10 * dp), (int) (20 * dp), (int) (10 * dp));
            int position = i;
            item.setOnClickListener(v -> {
                selectListener.onSelect(position, data[position]);
                dismiss();
            });
            list.addView(item);
        }
        list.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return list;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View list = getChildAt(0);
        View anchor = popupInfo.atView;
        int[] anchorAt = new int[2];
        int[] selfAt = new int[2];
        anchor.getLocationInWindow(anchorAt);
        getLocationInWindow(selfAt);
        int w = list.getMeasuredWidth();
        int h = list.getMeasuredHeight();
        int x = Math.max(0, Math.min(anchorAt[0] - selfAt[0], getWidth() - w));
        int y = anchorAt[1] - selfAt[1] + anchor.getHeight();
        if (y + h > getHeight()) y = Math.max(0, anchorAt[1] - selfAt[1] - h);
        list.layout(x, y, x + w, y + h);
    }
}
