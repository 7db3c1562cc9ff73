/*
 * Stand-in for MPAndroidChart v3's data set: keeps its entries; the drawing attributes
 * are taken and dropped, as this stand-in draws nothing.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet {

    private List<Entry> values;

    /**
     * The label is dropped here; the library keeps it.
     */
    DataSet(List<Entry> values, String label) {
        this.values = values;
    }

    public List<Entry> getValues() {
        return values;
    }

    public void setValues(List<Entry> values) {
        this.values = values;
    }

    public void setColor(int color) {
    }

    public void setValueTextSize(float size) {
    }
}
