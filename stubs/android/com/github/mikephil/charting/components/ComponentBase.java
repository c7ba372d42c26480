/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, Apache-2.0), which the registry does not
 * serve: only the members PlayerStatsView calls, with plain drawing of the data.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected boolean enabled = true;
    protected float xOffset = 5f;
    protected float yOffset = 5f;
    protected float textSize = 10f;
    protected int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setXOffset(float xOffset) { this.xOffset = xOffset; }
    public void setYOffset(float yOffset) { this.yOffset = yOffset; }
    /**
     * This is not clamped here. MPAndroidChart limits the size to 6 to 24.
     */
    public void setTextSize(float size) { this.textSize = size; }
    public float getTextSize() { return textSize; }
    public void setTextColor(int color) { this.textColor = color; }
    public int getTextColor() { return textColor; }
}
