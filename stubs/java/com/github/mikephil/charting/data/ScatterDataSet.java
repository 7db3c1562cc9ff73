/*
 * Stand-in for MPAndroidChart v3's scatter data set: only the members this app calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class ScatterDataSet extends DataSet {

    public ScatterDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /**
     * The size is ignored here; the library stores it.
     */
    public void setScatterShapeSize(float size) {
    }
}
