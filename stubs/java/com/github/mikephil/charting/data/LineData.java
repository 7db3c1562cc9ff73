/*
 * Stand-in for MPAndroidChart v3's line data.
 */
package com.github.mikephil.charting.data;

public class LineData extends ChartData {

    public LineData(LineDataSet... sets) {
        for (LineDataSet set : sets) {
            addDataSet(set);
        }
    }
}
