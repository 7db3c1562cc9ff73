/*
 * Stand-in for MPAndroidChart v3's data set: keeps its entries and label; the drawing attributes
 * are taken and dropped, as this stand-in draws nothing.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet {

    private List<Entry> values;
    private final String label;

    DataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() {
        return values;
    }

    public void setValues(List<Entry> values) {
        this.values = values;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
    }

    public void setValueTextSize(float size) {
    }
}
