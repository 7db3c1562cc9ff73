/*
 * Stand-in for MPAndroidChart v3's combined data: the line data's sets, then the scatter data's.
 */
package com.github.mikephil.charting.data;

public class CombinedData extends ChartData {

    private LineData lineData;
    private ScatterData scatterData;

    public void setData(LineData data) {
        lineData = data;
        rebuild();
    }

    public void setData(ScatterData data) {
        scatterData = data;
        rebuild();
    }

    public LineData getLineData() {
        return lineData;
    }

    private void rebuild() {
        dataSets.clear();
        for (ChartData data : new ChartData[]{lineData, scatterData}) {
            if (data != null) {
                dataSets.addAll(data.dataSets);
            }
        }
    }
}
