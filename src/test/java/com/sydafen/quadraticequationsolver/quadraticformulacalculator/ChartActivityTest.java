/*
 * Robolectric tests for the graph screen, opened either directly with coefficient extras or from
 * the main and answer screens. They check the extras each graph entry point sends and the
 * highlight list and dialog table built from the y-intercept, roots and vertex. They also cover
 * the landscape layout, the axis-of-symmetry limit lines, that the marked points lie on the
 * plotted curve, the touch marker and the back arrow.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.sydafen.quadraticequationsolver.quadraticformulacalculator.MainActivityTest.assertContains;
import static com.sydafen.quadraticequationsolver.quadraticformulacalculator.MainActivityTest.tapBackArrow;
import static com.sydafen.quadraticequationsolver.quadraticformulacalculator.MainActivityTest.webText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

    /**
     * Builds the intent the other screens send. graphHighlights carries the vertex x, -b/(2a); for
     * 1, -3, 2 that is 1.5. The initialEquation text is checked word for word by the landscape
     * test.
     */
    static ChartActivity open(double a, double b, double c) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class)
                .putExtra("varA", a).putExtra("varB", b).putExtra("varC", c)
                .putExtra("initialEquation", "$$equation$$").putExtra("graphHighlights", -b / (2 * a));
        // setup runs create, start and resume, and visible attaches the window so views are laid
        // out; the touch test depends on the chart having a width.
        return Robolectric.buildActivity(ChartActivity.class, intent).setup().visible().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> labels(List<LimitLine> lines) {
        List<String> labels = new ArrayList<>();
        for (LimitLine line : lines) {
            labels.add(line.getLabel());
        }
        return labels;
    }

    /**
     * Every entry point must send the same extras for x²-3x+2: vertex x 1.5 and the equation in $$
     * delimiters. A missing double extra reads as 0 and fails these checks.
     */
    private static void assertOpensChart(Intent intent) {
        assertEquals(ChartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getDoubleExtra("varA", 0), 0);
        assertEquals(-3, intent.getDoubleExtra("varB", 0), 0);
        assertEquals(2, intent.getDoubleExtra("varC", 0), 0);
        assertEquals(1.5, intent.getDoubleExtra("graphHighlights", 0), 0);
        assertEquals("$$x^2-3x+2=0$$", intent.getStringExtra("initialEquation"));
    }

    @Test
    public void graphOpensFromMainButtonAnswerFabAndAnswerMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.myVarA.setText("1");
        main.myVarB.setText("-3");
        main.myVarC.setText("2");
        // Graph works from the typed fields before solve and again after it.
        main.graph.performClick();
        assertOpensChart(shadowOf(main).getNextStartedActivity());
        main.solve.performClick();
        main.graph.performClick();
        assertOpensChart(shadowOf(main).getNextStartedActivity());

        main.explain.performClick();
        // The answer screen is built from the intent that explain started, as the system would do.
        Quadratic_answer answer = Robolectric.buildActivity(Quadratic_answer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        answer.findViewById(R.id.fab).performClick();
        assertOpensChart(shadowOf(answer).getNextStartedActivity());
        shadowOf(answer).clickMenuItem(R.id.action_graph);
        assertOpensChart(shadowOf(answer).getNextStartedActivity());
    }

    @Test
    public void highlightsListPointsSortedByXAndDialogFillsTheTable() {
        ChartActivity chart = open(1, -3, 2);
        // Points are sorted by x: y-intercept (0,2), root 1, vertex 1.5 with y = 2.25-4.5+2 =
        // -0.25, then root 2.
        assertEquals("(0,2.0), (1.0,0), (1.5,-0.25), (2.0,0)", text(chart.getWindow().getDecorView(), R.id.graphHighlights));

        chart.findViewById(R.id.button_graph_highlights).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog rows follow the same order, so row 1 is the y-intercept, row 3 the vertex and
        // row 4 the second root.
        assertEquals("0", text(dialog, R.id.x1));
        assertEquals("2.0", text(dialog, R.id.y1));
        assertEquals("Y-intercept", text(dialog, R.id.des1));
        assertEquals("1.5", text(dialog, R.id.x3));
        assertEquals("Vertex", text(dialog, R.id.des3));
        assertEquals("X-intercept", text(dialog, R.id.des4));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.des4).getVisibility());
    }

    @Test
    public void noRealRootsListsVertexAndYInterceptOnly() {
        ChartActivity chart = open(1, 2, 5);
        // x²+2x+5 has discriminant 4-20 = -16, so only the vertex (-1,4) and the y-intercept (0,5)
        // are listed.
        assertEquals("(-1.0,4.0), (0,5.0)", text(chart.getWindow().getDecorView(), R.id.graphHighlights));
        chart.findViewById(R.id.button_graph_highlights).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Vertex", text(dialog, R.id.des1));
        // With two points, the third row and the fourth description are hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.x3).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.des4).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsEquationAndTable() {
        ChartActivity chart = open(1, -3, 2);
        View screen = chart.getWindow().getDecorView();
        // In landscape the equation extra appears in bold in the web view's HTML.
        assertContains(webText(screen, R.id.webview_chart), "<b>$$equation$$</b>");
        View table = chart.findViewById(R.id.graphTable);
        assertEquals("Y-intercept", text(table, R.id.des1));
        // x4 holds the fourth point's x, the larger root 2.
        assertEquals("2.0", text(table, R.id.x4));
    }

    @Test
    public void symmetryLineIsTheYAxisOnlyWhenBIsZero() {
        CombinedChart centred = open(1, 0, -4).findViewById(R.id.chart);
        // With b = 0 the vertex lies on x = 0, so the y-axis line itself carries the symmetry
        // label and no other line is added.
        assertEquals("[Y\n(Axis of symmetry)]", labels(centred.getXAxis().getLimitLines()).toString());

        CombinedChart shifted = open(1, -3, 2).findViewById(R.id.chart);
        // Otherwise a second line at x = -b/(2a) = 1.5 carries the label and the y-axis line keeps
        // plain "Y".
        assertEquals("[Y, X = 1.5\n(Axis of symmetry)]", labels(shifted.getXAxis().getLimitLines()).toString());
        assertEquals(1.5f, shifted.getXAxis().getLimitLines().get(1).getLimit(), 0);
        // The x-axis is drawn as a limit line on the left y axis.
        assertEquals("[X]", labels(shifted.getAxisLeft().getLimitLines()).toString());
    }

    @Test
    public void curvePassesThroughHighlightsAndTouchShowsNearestPoint() {
        CombinedChart chart = open(1, -3, 2).findViewById(R.id.chart);
        // Data set 0 is the sampled curve and data set 1 the marked points.
        List<Entry> curve = chart.getData().getDataSetByIndex(0).getValues();
        List<Entry> points = chart.getData().getDataSetByIndex(1).getValues();
        assertEquals(4, points.size());
        for (Entry point : points) {
            boolean onCurve = false;
            for (Entry e : curve) {
                // Exact float equality: each point must be one of the curve's own entries, not
                // just near one.
                onCurve |= e.getX() == point.getX() && e.getY() == point.getY();
            }
            assertTrue(point.getX() + "," + point.getY(), onCurve);
        }
        for (Entry e : curve) {
            // Each sampled y must match x²-3x+2 within 1e-4.
            assertEquals(e.getX() * e.getX() - 3 * e.getX() + 2, e.getY(), 1e-4);
        }

        // The curve runs from x = -1 to x = 4, so the middle of the chart is x = 1.5.
        long now = SystemClock.uptimeMillis();
        // A touch at half the width maps to x = 1.5, the vertex, so the marker should show its
        // coordinates.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, 10, 0));
        assertEquals("(1.5,-0.25)", ((TextView) chart.getMarker().findViewById(R.id.marker_content)).getText().toString());
    }

    @Test
    public void backArrowClosesTheScreen() {
        ChartActivity chart = open(1, -3, 2);
        tapBackArrow(chart);
        assertTrue(chart.isFinishing());
    }
}
