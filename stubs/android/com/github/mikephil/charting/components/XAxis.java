/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, Apache-2.0), which the registry does not
 * serve: only the members PlayerStatsView calls, with plain drawing of the data.
 */
package com.github.mikephil.charting.components;

/**
 * Only radar labels use it. Line charts draw no x axis here.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public XAxisPosition getPosition() { return position; }
    public void setAvoidFirstLastClipping(boolean enabled) { this.avoidFirstLastClipping = enabled; }
}
