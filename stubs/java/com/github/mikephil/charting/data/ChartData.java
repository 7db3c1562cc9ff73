/*
 * Stand-in for MPAndroidChart v3's chart data: the data sets of one chart, in the order given.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class ChartData {

    final List<DataSet> dataSets = new ArrayList<>();

    public void addDataSet(DataSet set) {
        dataSets.add(set);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public DataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /**
     * Does nothing here; the library recalculates min and max.
     */
    public void notifyDataChanged() {
    }
}
