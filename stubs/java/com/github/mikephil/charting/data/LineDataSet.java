/*
 * Stand-in for MPAndroidChart v3's line data set: only the members this app calls.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/**
 * Holds entries only; its style and axis setters do nothing here, whereas MPAndroidChart keeps
 * each setting for drawing.
 */
public class LineDataSet extends DataSet {

    public enum Mode { CUBIC_BEZIER }

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setLineWidth(float width) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setCircleColor(int color) {
    }

    public void setFillColor(int color) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }
}
