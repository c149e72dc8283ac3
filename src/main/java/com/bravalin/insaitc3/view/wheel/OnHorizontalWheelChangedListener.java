/*
 * Callbacks from a HorizontalWheelView that report scroll offsets, scroll state changes, the end
 * of a loop, and the position selected when scrolling stops.
 */
package com.bravalin.insaitc3.view.wheel;

public interface OnHorizontalWheelChangedListener {

    void onWheelScrolled(HorizontalWheelView wheelView, int offset);

    void onWheelScrollStateChanged(HorizontalWheelView wheelView, int state);

    void onWheelLoopFinished(HorizontalWheelView wheelView);

    /**
     * 滚轮停止滚动时，输出滚轮选中项
     *
     * @param wheelView {@link HorizontalWheelView}
     * @param position  选中项的位置
     */
    void onWheelSelected(HorizontalWheelView wheelView, int position);

}
