/*
 * Stand-in for MPAndroidChart v3's limit line: keeps its place and label; the drawing attributes
 * are taken and dropped, as this stand-in draws nothing.
 */
package com.github.mikephil.charting.components;

public class LimitLine {

    public enum LimitLabelPosition { RIGHT_TOP }

    private final float limit;
    private final String label;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Dropped here; MPAndroidChart stores the width.
     */
    public void setLineWidth(float width) {
    }

    public void setLabelPosition(LimitLabelPosition position) {
    }

    public void setTextSize(float size) {
    }

    public void setLineColor(int color) {
    }
}
