/*
 * Redraws on every setter. onDraw paints a rounded outline, a small terminal and a fill sized by
 * process over max, clamped to 0..1. lightType switches between a white outline with a pale fill
 * and a dark outline with a green fill. startLeft decides which end the fill grows from.
 */
package com.bravalin.insaitlib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline with a fill of process / max.
 */
public class BatteryBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean lightType;
    private float max = 100f;
    private boolean startLeft = true;
    private float process;

    public BatteryBar(Context context) {
        super(context);
    }

    public BatteryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getLightType() {
        return lightType;
    }

    public void setLightType(boolean lightType) {
        this.lightType = lightType;
        invalidate();
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public boolean getStartLeft() {
        return startLeft;
    }

    public void setStartLeft(boolean startLeft) {
        this.startLeft = startLeft;
        invalidate();
    }

    public float getProcess() {
        return process;
    }

    public void setProcess(float process) {
        this.process = process;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Stroke scales with the height but never drops below 2 px, and the terminal takes a
        // twelfth of the width. For 120 by 48 this gives a stroke of 4 and a cap of 10.
        float stroke = Math.max(2f, h / 12f);
        float cap = w / 12f;
        // The terminal sits on the side opposite the fill's start.
        float left = startLeft ? 0 : cap, right = startLeft ? w - cap : w;
        int outline = lightType ? 0xFFFFFFFF : 0xFF333333;

        paint.setColor(outline);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the whole line inside the body. With startLeft true
        // the outline spans 2..108.
        rect.set(left + stroke / 2, stroke / 2, right - stroke / 2, h - stroke / 2);
        canvas.drawRoundRect(rect, stroke * 2, stroke * 2, paint);

        paint.setStyle(Paint.Style.FILL);
        // The terminal reuses the outline colour and covers the middle 40% of the height, from 30%
        // to 70%.
        rect.set(startLeft ? right : 0, h * 0.3f, startLeft ? w : cap, h * 0.7f);
        canvas.drawRect(rect, paint);

        float ratio = Math.min(1f, Math.max(0f, process / max));
        float inset = stroke * 2;
        // The inner width leaves an inset of two strokes on each side. For example (110 - 0 - 16)
        // * 0.5 = 47 px for process 50 of 100.
        float fill = (right - left - inset * 2) * ratio;
        paint.setColor(lightType ? 0xFFE6F7EA : 0xFF2DB84D);
        if (startLeft) {
            rect.set(left + inset, inset, left + inset + fill, h - inset);
        } else {
            // Anchored at the right inset, so the fill grows leftwards, away from the terminal.
            rect.set(right - inset - fill, inset, right - inset, h - inset);
        }
        canvas.drawRect(rect, paint);
    }
}
