/*
 * Stand-in for MPAndroidChart v3's y axis: only the members this app calls.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition { INSIDE_CHART }

    public enum AxisDependency { LEFT }

    /**
     * These setters keep nothing, unlike the library's.
     */
    public void setPosition(YAxisLabelPosition position) {
    }

    public void setDrawZeroLine(boolean enabled) {
    }
}
