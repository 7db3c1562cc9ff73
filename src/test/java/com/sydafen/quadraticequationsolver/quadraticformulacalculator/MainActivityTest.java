/*
 * Robolectric tests for the main screen and the answer screen it opens; a fresh visible
 * MainActivity is built before each test. The static helpers read web view HTML, find an answer
 * page by fragment class and tap the toolbar arrow, and the chart tests use them too. The tests
 * cover how coefficient fields turn typed text into fractions, the keypad, the solution HTML and
 * step lists for each kind of equation, recreation, clearing, and the explain flow.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    static String webText(View root, int id) {
        // Returns the HTML most recently passed to loadDataWithBaseURL on that web view.
        return shadowOf((WebView) root.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    static void assertContains(String text, String... parts) {
        for (String part : parts) {
            assertTrue(part + " in " + text, text.contains(part));
        }
    }

    /** The view of the answer screen's page that the given fragment class shows. */
    static View page(Quadratic_answer answer, Class<? extends Fragment> type) {
        // Only the activity's own fragment manager is searched, and the first fragment of the
        // given class wins.
        for (Fragment fragment : answer.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Taps the arrow at the left of the screen's toolbar. */
    static void tapBackArrow(Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation arrow is an ImageButton child of the toolbar, so this click
            // reaches it.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    private static EditText edit(CustomVariableInput input) {
        return input.findViewById(R.id.var_edit);
    }

    /** The value a field shows: its numerator, and "/denominator" when that row is shown. */
    private static String shown(CustomVariableInput input) {
        TextView den = input.findViewById(R.id.rational_den);
        String num = ((TextView) input.findViewById(R.id.rational_num)).getText().toString();
        return den.getVisibility() == View.VISIBLE ? num + "/" + den.getText() : num;
    }

    private String solve(View button, String a, String b, String c) {
        edit(main.myVarA).setText(a);
        edit(main.myVarB).setText(b);
        edit(main.myVarC).setText(c);
        button.performClick();
        // Returns the solution web view's HTML, so tests check the text the user sees.
        return webText(main.getWindow().getDecorView(), R.id.mywebview_solution);
    }

    @Test
    public void fieldShowsTypedExpressionAsFraction() {
        // Each pair is typed text and the expected fraction: 1e-2 becomes 1/100, an unclosed
        // parenthesis is closed, 2(3) multiplies, and empty text shows 0.
        String[][] cases = {{"1/2", "1/2"}, {"2*(3+1)", "8"}, {"-3", "-3"}, {"(1+2", "3"},
                {"1e-2", "1/100"}, {"2(3)", "6"}, {"", "0"}};
        for (String[] c : cases) {
            edit(main.myVarB).setText(c[0]);
            assertEquals(c[0], c[1], shown(main.myVarB));
            // The field's stored Rational must agree with what it displays.
            assertEquals(c[1], main.myVarB.getRationNumber().toString());
        }
    }

    @Test
    public void keypadInsertsAtCursorAndBadTextKeepsLastValue() {
        EditText b = edit(main.myVarB);
        b.requestFocus();
        // Focusing the field shows its keypad.
        View keypad = main.myVarB.findViewById(R.id.op_op);
        assertEquals(View.VISIBLE, keypad.getVisibility());
        b.setText("23");
        // The cursor sits after the 2, so the multiply key lands between the digits and gives 2*3
        // = 6.
        b.setSelection(1);
        main.myVarB.findViewById(R.id.op_multi).performClick();
        assertEquals("2*3", b.getText().toString());
        assertEquals("6", shown(main.myVarB));

        // Text that fails to evaluate, a dangling operator or a division by zero, leaves both the
        // shown value and the stored number at the last good 6.
        for (String bad : new String[]{"2**", "1/0"}) {
            b.setText(bad);
            assertEquals(bad, "6", shown(main.myVarB));
            assertEquals(bad, "6", main.myVarB.getRationNumber().toString());
        }
        edit(main.myVarC).requestFocus();
        assertEquals(View.GONE, keypad.getVisibility());
        // After focus moves away, the keypad hides and the field's text uses the accent colour.
        assertEquals(main.getResources().getColor(R.color.colorAccent), b.getCurrentTextColor());
    }

    @Test
    public void solveShowsRootsAndVertexOfEachKindOfEquation() {
        // 2x²+5x-3 has discriminant 25+24 = 49, so the roots are (-5±7)/4 = 1/2 and -3. The vertex
        // is at x = -5/4, with y = 25/8-50/8-24/8 = -49/8.
        assertContains(solve(main.solve, "2", "5", "-3"), "$$2x^2+5x-3=0$$", "x_1 =1/2=0.5", "x_2 =-3$$", "x=-5/4, y=-49/8");
        // Irrational roots are shown as a surd and as a value to four decimals, √2 ≈ 1.4142.
        assertContains(solve(main.solve, "1", "0", "-2"), "x_1 =√{2}  = 1.4142", "x_2 =-√{2}  = -1.4142", "x=0, y=-2");
        // The floating action button solves too; x²+2x+5 gives -1±2i.
        assertContains(solve(main.fab, "1", "2", "5"), "x_1 =-1+2i", "x_2 =-1-2i", "x=-1, y=4");
        String doubleRoot = solve(main.solve, "1", "-2", "1");
        // A zero discriminant shows a single root and no x_2.
        assertContains(doubleRoot, "$$x =1 ", "x=1, y=0");
        assertFalse(doubleRoot.contains("x_2"));
        // With b and c both zero, the equation is written as 3x^2=0 and the root as x=0.
        assertContains(solve(main.solve, "3", "0", "0"), "$$3x^2=0$$", "$$x=0$$", "x=0, y=0");
    }

    @Test
    public void zeroAIsReportedAndSolvedAsOne() {
        // An a of 0 is replaced by 1, so 0, 1, 1 is solved as x²+x+1 with roots -1/2±1/2√3 i. A
        // toast reports the change and the field then shows 1.
        assertContains(solve(main.solve, "0", "1", "1"), "$$x^2+x+1=0$$", "x_1 =-1/2+1/2√{3}i");
        assertEquals(main.getString(R.string.a_zero), ShadowToast.getTextOfLatestToast());
        assertEquals("1", shown(main.myVarA));
    }

    /** Branches of evaluate that the equations above do not take. */
    @Test
    public void stepsClearFractionsNegativeAAndRootFactors() {
        // 1/2x²+3x-1 is scaled by 2 to x²+6x-2, giving roots -3±√11, and -3+3.3166 = 0.3166. The
        // first step's title takes that factor 2.
        assertContains(solve(main.solve, "1/2", "3", "-1"), "x_1 =-3+√{11}  = 0.3166");
        assertEquals(main.getString(R.string.step1, 2), main.stepTitles.get(0));
        assertEquals("$$x^2+6x-2=0$$", main.stepExplanation.get(0));

        assertContains(solve(main.solve, "-1", "3", "4"), "$$-x^2+3x+4=0$$", "x_1 =4$$", "x_2 =-1$$");
        // For a = -1 the first step's title takes -1 as its factor.
        assertEquals(main.getString(R.string.step1, -1), main.stepTitles.get(0));

        // Factors come out of the root: √8 = 2√2, √(3/4) = 1/2√3, and √-4 = 2i.
        assertContains(solve(main.solve, "1", "0", "-8"), "x_1 =2√{2}");
        assertContains(solve(main.solve, "4", "0", "-3"), "x_1 =1/2√{3}");
        assertContains(solve(main.solve, "1", "0", "4"), "x_1 =2i  = 2.0i");

        // x^2+2x+1=0 comes back after completing the square: the steps in between are dropped.
        solve(main.solve, "2", "4", "2");
        // Expected: the reduced equation, then its square form (x+1)², then x+1 = ±√0.
        assertEquals("[$$x^2+2x+1=0$$, $${(x+1)}^2=0$$, $$x+1=±√{0}$$]",
                main.stepExplanation.subList(0, 3).toString());
        // Titles and explanations stay paired one to one after steps are dropped, and the second
        // title becomes step6.
        assertEquals(main.stepExplanation.size(), main.stepTitles.size());
        assertEquals(main.getString(R.string.step6), main.stepTitles.get(1));
    }

    @Test
    public void recreatedScreenKeepsEachTypedCoefficient() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().myVarA.setText("3");
        controller.get().myVarB.setText("4");
        controller.get().myVarC.setText("-7");
        // recreate destroys the activity and rebuilds it from saved state, so each field must
        // restore its own value and not another field's.
        MainActivity again = controller.recreate().get();
        assertEquals("3 4 -7", shown(again.myVarA) + " " + shown(again.myVarB) + " " + shown(again.myVarC));
    }

    @Test
    public void clearRestoresDefaultsAndFocusesA() {
        main.findViewById(R.id.button_clear).performClick();
        assertEquals("1", shown(main.myVarA));
        assertEquals("0", shown(main.myVarB));
        assertEquals("0", shown(main.myVarC));
        // Clearing empties the edit text, while the shown values fall back to the defaults 1, 0
        // and 0.
        assertEquals("", edit(main.myVarA).getText().toString());
        assertTrue(edit(main.myVarA).hasFocus());
    }

    @Test
    public void explainOpensBothMethodsBeforeAndAfterSolveAndReopensLastTab() {
        main.explain.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<Quadratic_answer> controller = Robolectric.buildActivity(Quadratic_answer.class, intent).setup().visible();
        // Nothing has been typed, yet the pages match 2x²+5x-3: a root of 1/2, the completed
        // square (x+5/4)² = 3/2+25/16 = 49/16, and √49 over 4 in the formula.
        View square = page(controller.get(), Quadratic_answer.SquareFragment.class);
        assertContains(webText(square, R.id.mywebview_solution), "x_1 =1/2");
        assertEquals("Step 1 : " + main.getString(R.string.step2, 2), ((TextView) square.findViewById(R.id.label_step1)).getText().toString());
        assertContains(webText(square, R.id.mywebview_step5), "{(x+5/4)}^2=49/16");
        // This equation fills seven step cards, and the eighth stays hidden.
        assertEquals(View.VISIBLE, square.findViewById(R.id.card_view_step7).getVisibility());
        assertEquals(View.GONE, square.findViewById(R.id.card_view_step8).getVisibility());
        View formula = page(controller.get(), Quadratic_answer.EquationFragment.class);
        assertEquals("Step 3 : " + main.getString(R.string.step3eq), ((TextView) formula.findViewById(R.id.label_step3)).getText().toString());
        assertContains(webText(formula, R.id.mywebview_step3), "√{49}}/{4}");

        ((ViewPager) controller.get().findViewById(R.id.container)).setCurrentItem(1);
        // The screen is destroyed with tab 1 selected, so a later answer screen has to restore
        // that tab from state kept outside this activity.
        controller.pause().stop().destroy();

        solve(main.solve, "1", "0", "-2");
        main.explain.performClick();
        Quadratic_answer again = Robolectric.buildActivity(Quadratic_answer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The new answer screen opens on tab 1 even though it shows another equation.
        assertEquals(1, ((ViewPager) again.findViewById(R.id.container)).getCurrentItem());
        View formulaAgain = page(again, Quadratic_answer.EquationFragment.class);
        assertContains(webText(formulaAgain, R.id.mywebview_step1), "$$a=1, b=0, c=-2$$");

        // typed but not solved: the answer screen still explains the typed equation
        edit(main.myVarC).setText("-4");
        main.explain.performClick();
        // The typed x²-4 has roots ±2, and the extra must reflect the -4 in the field.
        assertContains(shadowOf(main).getNextStartedActivity().getStringExtra("solution"), "$$x^2-4=0$$", "x_1 =2");
    }

    @Test
    public void answerScreenBackArrowReturnsToTheTypedEquation() {
        solve(main.solve, "3", "-6", "0");
        main.explain.performClick();
        Quadratic_answer answer = Robolectric.buildActivity(Quadratic_answer.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        // Closing the answer screen must leave the main screen's typed coefficients as they were.
        tapBackArrow(answer);
        assertTrue(answer.isFinishing());
        assertEquals("-6", edit(main.myVarB).getText().toString());
    }
}
