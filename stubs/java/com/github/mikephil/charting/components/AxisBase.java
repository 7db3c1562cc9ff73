/*
 * Stand-in for MPAndroidChart v3's axis base: only the members this app calls. It keeps the limit
 * lines; the drawing attributes are taken and dropped, as this stand-in draws nothing.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    private final List<LimitLine> limitLines = new ArrayList<>();

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    /**
     * Dropped here; MPAndroidChart stores the count.
     */
    public void setLabelCount(int count, boolean force) {
    }

    public void setTextColor(int color) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setAxisLineColor(int color) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }
}
