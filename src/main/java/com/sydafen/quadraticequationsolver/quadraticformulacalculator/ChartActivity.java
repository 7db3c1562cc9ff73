/*
 * Draws the graph of a quadratic y = ax² + bx + c from coefficients and a vertex x passed in the
 * launching intent, and lists its notable points. onCreate builds a flat list of (x, y) pairs for
 * the vertex, the y-intercept and any real roots, with a parallel list of labels, and sorts both
 * by x. Those lists then feed the points table (through setTableValues), the portrait text line
 * and setData, which samples the curve across a range derived from the same points. Limit lines
 * stand in for the axes and the axis of symmetry, and in landscape the equation is rendered in a
 * WebView through appendMathTextToWebView.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ChartActivity extends AppCompatActivity {

    private CombinedChart mChart;
    /**
     * Static, so the last computed zoom is kept across instances; it starts at 90 and is
     * recomputed only on the landscape path before appendMathTextToWebView reads it.
     */
    private static int webZoom = 90;

    private int resumeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //set the font defined by the user in shared preferences
        Preferences preferences = new Preferences(this);
        // The font style must be applied to the theme before super.onCreate and setContentView, so
        // the inflated views pick it up.
        getTheme().applyStyle(preferences.getFontStyle().getResId(),true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        // Set a Toolbar to act as the ActionBar for this Activity window.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //custom action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);       //this adds the back button at the top
            // The toolbar's back arrow simply finishes this activity, returning to the caller.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // The coefficients default to 0 when absent, while the vertex x is read from the
        // "graphHighlights" extra.
        Bundle equationValues = getIntent().getExtras();
        //getting values sent by calling activity
        double varA = equationValues.getDouble("varA",0);
        double varB = equationValues.getDouble("varB", 0);
        double varC = equationValues.getDouble("varC",0);
        double x0;

        //required parameters
        x0 = equationValues.getDouble("graphHighlights");

        //getting y0
        double y0 = (varA * x0 * x0) + (varB * x0) + varC; //from quadratic equation

        //arraylist storing the highlight points
        ArrayList<Double> graphHighlights = new ArrayList<>();
        //descriptions for highlights
        ArrayList<String> graphDescription = new ArrayList<>();

        // Pairs are stored flat as x, y, x, y, …, so pair k occupies indexes 2k and 2k+1 and its
        // label sits at index k in graphDescription; every step below relies on this layout.
        graphHighlights.add(x0);
        graphHighlights.add(y0);
        graphDescription.add("Vertex");

        graphHighlights.add(0.0);
        graphHighlights.add(varC);
        graphDescription.add("Y-intercept");

        // A zero discriminant adds one x-intercept (the double root) and a positive one adds two,
        // so the list holds two to four pairs.
        double radical = (varB * varB) - (4.0 * varA * varC);
        double X1,X2;
        if(radical >= 0.0){//adding x intercepts
            X1 = (-varB + Math.sqrt(radical)) / (2.0*varA);
            graphHighlights.add(X1);
            graphHighlights.add(0.0);
            graphDescription.add("X-intercept");
            if(radical > 0.0){
                X2 = (-varB - Math.sqrt(radical)) / (2.0* varA);
                graphHighlights.add(X2);
                graphHighlights.add(0.0);
                graphDescription.add("X-intercept");
            }
        }

        //sort the arrayList for x values
        for(int i=0;i<graphHighlights.size();i = i + 2){
            // Bubble sort on pairs, stepping by 2 and comparing x values only. For x² − 2x − 3
            // with vertex x 1, the list (1,−4),(0,−3),(3,0),(−1,0) becomes
            // (−1,0),(0,−3),(1,−4),(3,0).
            for(int j=0;j<graphHighlights.size() - 2 - i;j = j + 2){

                if(graphHighlights.get(j) > graphHighlights.get(j + 2)){
                    //swap the values
                    double tempX1, tempY1;
                    String des;
                    tempX1 = graphHighlights.get(j);
                    tempY1 = graphHighlights.get(j + 1);
                    // A pair at index j has its label at j/2, so each label moves together with
                    // its swapped pair.
                    des = graphDescription.get(j / 2);
                    graphHighlights.set(j, graphHighlights.get(j + 2));
                    graphHighlights.set(j+1, graphHighlights.get(j + 3));
                    graphHighlights.set(j+2, tempX1);
                    graphHighlights.set(j+3,tempY1);
                    graphDescription.set(j / 2, graphDescription.get(j/2 + 1));
                    graphDescription.set(j / 2 + 1, des);
                }
            }
        }

        //checking the orientation
        //if in landscape mode use table else use a textview and alertdialog
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //enable webview
            SharedPreferences mainPrefs = getSharedPreferences("com.sydafen.quadraticequationsolver.quadraticformulacalculator.main_activity",
                    MODE_PRIVATE);
            final int webSize = mainPrefs.getInt("webSize", 1);
            // The stored size scales the text zoom; with the default 1 this gives 90 + 10·(2/1.5)
            // = 103, and with 2 it gives 90 + 10·(5/1.5) = 123.
            webZoom = (int)(90 + 10 * ((webSize * webSize + 1) / 1.5));
            WebView webView = (WebView) findViewById(R.id.webview_chart);
            //show the equation to be graphed
            appendMathTextToWebView(webView, "<b>" + equationValues.getString("initialEquation") + "</b>");
            //set values to table
            TableLayout table = (TableLayout) findViewById(R.id.graphTable);
            setTableValues(table, graphHighlights, graphDescription);
        }else {
            TextView graphHighlightsTextView = (TextView) findViewById(R.id.graphHighlights);
            String hlText = "";
            for (int i = 0; i < graphHighlights.size(); i = i + 2) {
                String s = "(" + new NumberOutput().getString(graphHighlights.get(i), 3) + "," +
                        new NumberOutput().getString(graphHighlights.get(i + 1), 3) + "), ";
                // Points that coincide print only once, such as a double root that equals the
                // vertex. The trailing ", " is cut off afterwards, which is possible because the
                // list always has at least two pairs.
                if (!hlText.contains(s))
                    hlText = hlText + s;
            }
            //trim the output
            hlText = hlText.substring(0, hlText.length() - 2);
            graphHighlightsTextView.setText(hlText);

            //alert dialog on button click for graph highlights table
            findViewById(R.id.button_graph_highlights).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder PointsInfoTable = new AlertDialog.Builder(ChartActivity.this, R.style.AppCompatAlertDialogStyle);
                    PointsInfoTable.setTitle("Graph Highlights");

                    //inflate the layout
                    View promptView = getLayoutInflater().inflate(R.layout.alert_graph_highlights, null);
                    // A new table is inflated and filled each time the button is pressed, so every
                    // dialog gets its own views.
                    setTableValues((TableLayout) promptView, graphHighlights, graphDescription);

                    PointsInfoTable.setView(promptView);

                    PointsInfoTable.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    PointsInfoTable.create().show();
                }
            });
        }

        //graphing code
        mChart = (CombinedChart) findViewById(R.id.chart);
        mChart.setDrawGridBackground(false);
        //set description
        mChart.getDescription().setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);
        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        //for showing values
        CustomMarkerView mv = new CustomMarkerView (this, R.layout.custom_marker_view_layout);

        // draw the scatter points over the line
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE,CombinedChart.DrawOrder.SCATTER
        });

        //show values on chart touch
        mv.setChartView(mChart);
        // The marker shows an entry's values when the chart is touched. The draw order set above
        // paints the scatter highlights over the line.
        mChart.setMarker(mv);

        String l = "Y";
        // A limit line at 0 on the x-axis is the vertical line x = 0, the drawn Y axis. When the
        // vertex lies at x = 0, that same line is the axis of symmetry, so its label says so.
        if(x0 == 0.0) l = "Y\n(Axis of symmetry)";
        else l="Y";
        LimitLine y= new LimitLine(0f, l);
        y.setLineWidth(1f);
        y.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        y.setTextSize(12f);
        y.setLineColor(Color.BLACK);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setLabelCount(6, false);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setDrawAxisLine(true);
        xAxis.addLimitLine(y);
        // A separate symmetry line is added only when the vertex is off the Y axis; its label
        // shows x0 with at most two decimals.
        if(x0 != 0.0) {
            //we're adding x=x0 only if x0 is not 0!
            l = "X = " + new DecimalFormat("#.##").format(x0) + "\n(Axis of symmetry)";
            LimitLine x = new LimitLine((float)x0, l);
            x.setLineWidth(1f);
            x.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            x.setTextSize(12f);
            x.setLineColor(Color.BLACK);
            xAxis.addLimitLine(x);

        }

        l = "X";
        // This line is attached to the left Y axis below, so it is the horizontal line y = 0 and
        // serves as the drawn X axis.
        LimitLine x2 = new LimitLine(0f, l);
        x2.setLineWidth(1f);
        x2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        x2.setTextSize(12f);
        x2.setLineColor(Color.BLACK);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(6, false);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(Color.BLACK);
        leftAxis.setDrawZeroLine(true);
        leftAxis.addLimitLine(x2);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        mChart.setHardwareAccelerationEnabled(true);


        //now we need to determine and show the range the chart should represent
        //maximum and minimum values amd desired range
        double min = graphHighlights.get(0);
        // After sorting, index 0 holds the smallest x and size − 2 holds the largest x. The range
        // is the larger distance from the vertex to either extreme.
        double max = graphHighlights.get(graphHighlights.size() - 2);//we don't need y0
        double range = Math.max(max - x0, x0 - min);
        // This is the number of samples per x unit, kept between 1 and 20. For a range of 2 it is
        // 1000/5 = 200, clamped to 20; for a range of 100 it is 1000/250 = 4. A range of 0 divides
        // to infinity, which the int cast turns into Integer.MAX_VALUE, so it is clamped to 20.
        int multiplier = (int) (1000 / (2.5 * range));
        if (multiplier > 20) multiplier = 20;
        if (multiplier < 1) multiplier = 1;
        // When all highlights sit at x = 0, the range would be 0, so a fixed half-width of 5 is
        // used. The multiplier has already been computed from the earlier range.
        if(min == max && min == 0.0)
            range = 5;//just set a value if min and max == 0
        range = range * 1.25;//to have some padding

        //values of x for graphing
        int xAxisStart = (int) Math.floor(x0 - range);
        // The padded range is rounded outward to whole numbers. For a vertex at 1 with range 2,
        // the padded range is 2.5, so the axis runs from floor(−1.5) = −2 to ceil(3.5) = 4.
        int xAxisEnd = (int) Math.ceil(x0 + range);


        // Because the padded range covers every highlight x, each highlight falls inside the
        // sampling loop in setData.
        setData(xAxisStart, xAxisEnd, multiplier, varA, varB, varC, graphHighlights);

        //remove legends
        Legend l2 = mChart.getLegend();
        l2.setEnabled(false);

        // The two 2000 values are the x and y animation durations, in milliseconds.
        mChart.animateXY(2000, 2000);
        // dont forget to refresh the drawing
        mChart.invalidate();
    }

    /**
     * Builds the line series by sampling the curve and the scatter series from the highlight
     * pairs. graphHighlights must already be sorted by x, because the loop walks it forward with a
     * single index.
     */
    private void setData(int xAxisStart, int xAxisEnd, int multiplier, double varA, double varB, double varC,ArrayList<Double> graphHighlights){
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Entry> scatterValues = new ArrayList<>();
        //index for highlights
        int index = 0;

        // Sample indexes run over integers, and each stands for x = i / multiplier. With −2..4 and
        // a multiplier of 20, that is −40..80, which gives 121 samples 0.05 apart.
        for(int i = xAxisStart * multiplier; i <= xAxisEnd * multiplier; i++){
            // add point to series when reaches the value
            if(index < graphHighlights.size() && i >= graphHighlights.get(index) * multiplier){
                // Once the sample reaches a highlight's x, that exact point is inserted before the
                // sample, so the curve passes through it. The index then advances by 2 to the next
                // pair, and at most one highlight is inserted per step.
                values.add(new Entry((float)(double) graphHighlights.get(index), (float) (double) graphHighlights.get(index + 1)));
                //now go to next
                index++;
                index++;
            }
            // This evaluates a·(i/m)² + b·(i/m) + c with m the multiplier. The double coefficient
            // makes the arithmetic floating-point before the int division by m·m.
            values.add(new Entry((float)i / multiplier, (float)(varA * i * i / (multiplier * multiplier) + (i * varB) / multiplier + varC)));
        }

        //add point to special series
        for(int i = 0; i < graphHighlights.size(); i= i + 2){
            // Each highlight pair also becomes one scatter entry, which draws the marked dots.
            scatterValues.add(new Entry ((float)(double) graphHighlights.get(i), (float)(double) graphHighlights.get(i + 1)));
        }

        // If the chart already has data, only the first dataset's values are replaced and the
        // chart is notified. Otherwise a combined line-plus-scatter dataset is built from scratch.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "DataSet 1");

            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setDrawCircles(false);
            set1.setLineWidth(1.8f);
            set1.setCircleRadius(4f);
            set1.setCircleColor(Color.BLACK);
            set1.setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            set1.setFillColor(Color.RED);
            set1.setDrawValues(false);
            set1.setValueTextSize(10f);
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);

            LineData lineData = new LineData(set1);

            ScatterDataSet scatterDataSet = new ScatterDataSet(scatterValues, "Scatter DataSet");
            scatterDataSet.setColor(ContextCompat.getColor(this, R.color.colorAccent));
            scatterDataSet.setScatterShapeSize(10f);
            scatterDataSet.setValueTextSize(12f);

            ScatterData scatterData = new ScatterData();
            scatterData.addDataSet(scatterDataSet);

            CombinedData data = new CombinedData();
            data.setData(lineData);
            data.setData(scatterData);

            mChart.setData(data);
        }
    }
    /**
     * Fills a four-row table of x, y and label cells from the sorted pairs. Four rows are enough
     * because there are at most four highlights. Numbers are formatted through NumberOutput with
     * 4, where the portrait text line passes 3.
     */
    private void setTableValues(TableLayout table, ArrayList<Double> graphHighlights, ArrayList<String> graphDescription){
        TextView[] tableMatrix = new TextView[12];
        tableMatrix[0] = (TextView) table.findViewById(R.id.x1);
        tableMatrix[1] = (TextView) table.findViewById(R.id.y1);
        tableMatrix[2] = (TextView) table.findViewById(R.id.des1);
        tableMatrix[3] = (TextView) table.findViewById(R.id.x2);
        tableMatrix[4] = (TextView) table.findViewById(R.id.y2);
        tableMatrix[5] = (TextView) table.findViewById(R.id.des2);
        tableMatrix[6] = (TextView) table.findViewById(R.id.x3);
        tableMatrix[7] = (TextView) table.findViewById(R.id.y3);
        tableMatrix[8] = (TextView) table.findViewById(R.id.des3);
        tableMatrix[9] = (TextView) table.findViewById(R.id.x4);
        tableMatrix[10] = (TextView) table.findViewById(R.id.y4);
        tableMatrix[11] = (TextView) table.findViewById(R.id.des4);

        // Cells are looked up inside the given table, so the same code serves both the landscape
        // layout and the inflated dialog view.
        for(TextView t : tableMatrix)
            t.setGravity(Gravity.CENTER);


        //assigning values for table display
        for(int i = 0;i < 4;i = i + 1){
            // Rows past the number of labels are hidden, so with two highlights only rows one and
            // two show.
            if(i < graphDescription.size()) {
                tableMatrix[i * 3].setText(new NumberOutput().getString(graphHighlights.get(i * 2), 4));
                tableMatrix[i * 3 + 1].setText(new NumberOutput().getString(graphHighlights.get(i * 2 + 1), 4));
                tableMatrix[i * 3 + 2].setText(graphDescription.get(i));
            }else {
                tableMatrix[i * 3].setVisibility(View.GONE);
                tableMatrix[i * 3 + 1].setVisibility(View.GONE);
                tableMatrix[i * 3 + 2].setVisibility(View.GONE);
            }
        }
    }

    //renders math text with jqMath
    void appendMathTextToWebView(WebView webView, String text){
        String html_code;
        // JavaScript must be enabled because the math is rendered by the jQuery and jqMath scripts
        // loaded from the app's assets.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(webZoom);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        html_code = "<html><head>" +
                "<link rel='stylesheet' href='file:///android_asset/mathscribe/jqmath-0.4.3.css'>" +
                "<script src = 'file:///android_asset/mathscribe/jquery-1.4.3.min.js'></script>" +
                "<script src = 'file:///android_asset/mathscribe/jqmath-etc-0.4.3.min.js'></script>" +
                "</head><body>" + text + "</body></html>";

        webView.loadDataWithBaseURL("", html_code, "text/html", "UTF-8", "");
    }
}
