/*
 * Stand-in for MPAndroidChart v3's marker view: a layout that the chart refreshes with the entry
 * nearest a touch.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(CombinedChart chart) {
    }

    /**
     * Empty here; MPAndroidChart's marker measures and lays itself out here.
     */
    public void refreshContent(Entry e, Highlight highlight) {
    }
}
