/*
 * Stand-in for MPAndroidChart v3's combined chart: a plain View that keeps its data, axes and
 * marker, draws nothing, and when touched hands the line entry nearest the touch to its marker.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class CombinedChart extends View {

    public enum DrawOrder { LINE, SCATTER }

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private CombinedData data;
    private MarkerView marker;
    private boolean touchEnabled = true;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public CombinedData getData() {
        return data;
    }

    public void setData(CombinedData data) {
        this.data = data;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * This stub ignores these settings, and animateXY and notifyDataSetChanged do nothing; in
     * MPAndroidChart they change drawing, gestures and animation, or recompute the data bounds.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawOrder(DrawOrder[] order) {
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
    }

    public void animateXY(int durationX, int durationY) {
    }

    public void notifyDataSetChanged() {
    }

    /**
     * The line's x range spans the view's width; the entry whose x is nearest the touched x goes
     * to the marker.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || marker == null || data == null || getWidth() == 0) {
            return false;
        }
        List<Entry> line = data.getLineData().getDataSetByIndex(0).getValues();
        float first = line.get(0).getX();
        // The touch is mapped linearly over the whole view width onto the first line's x range,
        // ignoring the chart offsets and zoom that MPAndroidChart's own transform applies.
        float x = first + event.getX() / getWidth() * (line.get(line.size() - 1).getX() - first);
        Entry nearest = line.get(0);
        for (Entry e : line) {
            if (Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                nearest = e;
            }
        }
        marker.refreshContent(nearest, new Highlight());
        return true;
    }
}
