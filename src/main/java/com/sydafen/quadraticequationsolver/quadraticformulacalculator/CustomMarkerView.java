/*
 * A chart marker that puts the touched entry's x and y into the layout's marker_content text view
 * as "(x,y)". Each coordinate is formatted by NumberOutput.getString with 3; the chart test
 * expects "(1.5,-0.25)" at the vertex of x²-3x+2.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Shows the x and y of the touched point of the graph.
 */
public class CustomMarkerView extends MarkerView {

    private final TextView content;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        content = findViewById(R.id.marker_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        NumberOutput output = new NumberOutput();
        content.setText("(" + output.getString(e.getX(), 3) + "," + output.getString(e.getY(), 3) + ")");
        // Calling the base class after setting the text lets it measure and lay out the marker for
        // the new content.
        super.refreshContent(e, highlight);
    }
}
