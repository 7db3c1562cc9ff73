/*
 * Stand-in for MPAndroidChart v3's x axis: only the members this app calls.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM_INSIDE }

    /**
     * The position is ignored here; the library keeps it.
     */
    public void setPosition(XAxisPosition position) {
    }
}
