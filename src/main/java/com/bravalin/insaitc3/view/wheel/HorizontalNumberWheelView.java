/*
 * Limits the generic horizontal wheel to evenly spaced numbers. Callers pass a range to setRange,
 * which expands it into a list and hands that list to the base class. Calling setData directly is
 * blocked at runtime, and the layout editor preview shows the integers 1 to 10.
 */
package com.bravalin.insaitc3.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class HorizontalNumberWheelView extends HorizontalWheelView {
    public HorizontalNumberWheelView(Context context) {
        super(context);
    }

    public HorizontalNumberWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalNumberWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<?> generatePreviewData() {
        List<Integer> previewData = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            previewData.add(i);
        }
        return previewData;
    }

    /**
     * In the layout editor the list passed in is ignored and the 1–10 preview is shown instead; at
     * runtime any call throws.
     */
    @Deprecated
    @Override
    public void setData(List<?> data) {
        // Only used in PreView
        if (!isInEditMode())
            throw new UnsupportedOperationException("Use setRange instead");
        super.setData(generatePreviewData());
    }

    @SuppressWarnings({"SuspiciousNameCombination", "UnusedReturnValue"})
    public void setRange(int min, int max, int step) {
        int tmp;
        // The bounds may come in either order. For example, setRange(10, 0, 5) swaps them to 0..10
        // and yields 0, 5, 10, so max is included whenever a step lands exactly on it.
        if (min > max) {
            tmp = min;
            min = max;
            max = tmp;
        }
        // The capacity is only a sizing hint: (10 - 0) / 5 gives 2, while three values are stored.
        List<Integer> data = new ArrayList<>((max - min) / step);
        for (int i = min; i <= max; i += step)
            data.add(i);
        super.setData(data);
    }

    @SuppressWarnings({"SuspiciousNameCombination", "UnusedReturnValue"})
    public void setRange(float min, float max, float step) {
        float tmp;
        if (min > max) {
            tmp = min;
            min = max;
            max = tmp;
        }
        List data = new ArrayList((int) ((max - min) / step));
        for (float f = min; f <= max; f += step)
            data.add(f);   // 精度问题?
        super.setData(data);
    }
}
