/*
 * Solves ax^2+bx+c=0 from three rational coefficient inputs by completing the square, and shows
 * the result as jqMath markup in web views. evaluate builds two step lists: one completes the
 * square, the other applies the quadratic formula to the coefficients as typed. It also builds the
 * solution text and the vertex x in graphHighlights. The explain and graph buttons read these
 * fields when they start other screens. Start-up, the solve and floating buttons, and explain or
 * graph when no solution is held all call evaluate. The font style theme is applied before the
 * layout is inflated and checked again on resume.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Holds the coefficient inputs and the results of the last evaluate that reached its end, which
 * other screens receive as intent extras.
 */
public class MainActivity extends AppCompatActivity {
CustomVariableInput myVarA, myVarB , myVarC;
    String initialEquation;
boolean notFirstTime = false;

Button solve,clear ,explain, graph;

    FloatingActionButton fab;

    NestedScrollView nsv;

    /**
     * Step titles and texts for the quadratic-formula route, rebuilt on each evaluate with one
     * title per explanation.
     */
    ArrayList<CharSequence> stepExplanationEq,stepTitlesEq;
    /**
     * Step titles and texts for completing the square; entry i of one list belongs to entry i of
     * the other, so any removal must touch both.
     */
    ArrayList<CharSequence> stepTitles,stepExplanation;
    /**
     * Full solution markup from the last evaluate that got to the end; the explain button takes a
     * non-empty value as the sign that all extras are ready.
     */
    String solution;

    /**
     * Counts upward scroll events while the floating button is hidden; reset only when the button
     * is shown again.
     */
    private int scrollCount = 0;

    /**
     * Text zoom percent for the solution web view; replaced in onCreate from the stored size
     * setting.
     */
    private int webZoom = 90;

    /**
     * x of the parabola's vertex, minus half of b after a is divided out, sent as graphHighlights.
     */
    private Rational graphHighlights = new Rational(0,1);

    /**
     * Resource id of the font style applied in onCreate, compared again in onResume.
     */
    private int fontStyleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       // The style is applied before super.onCreate and setContentView so the inflated views
       // already use the chosen font.
       final Preferences preferences = new Preferences(this);
        int resId = preferences.getFontStyle().getResId();
        getTheme().applyStyle(resId, true);
        fontStyleId = resId;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        SharedPreferences prefs =  getSharedPreferences("com.sydafen.quadraticequationsolver.quadraticformulacalculator.main_activity", Context.MODE_PRIVATE);
         notFirstTime = prefs.getBoolean("notFirstTime", false);
        // webSize is 1 when it was never stored.
        int webSize = prefs.getInt("webSize", 1);

        final boolean miniKeypad = prefs.getBoolean("miniKeypad", true);

        // Zoom grows with the square of the size setting. A setting of 1 gives (1+1)/1.5 ≈ 1.33,
        // so 90+13 = 103. A setting of 2 gives 5/1.5 ≈ 3.33, so 123, and 0 gives 96.
        double scaledText = (webSize*webSize + 1)/1.5;
        webZoom = 90 + (int)(scaledText*10);

        myVarA = (CustomVariableInput)findViewById(R.id.customVarA);
        myVarB = (CustomVariableInput)findViewById(R.id.customVarB);
        myVarC = (CustomVariableInput)findViewById(R.id.customVarC);
        myVarA.setProperties("a", new Rational(1.0), miniKeypad);
        myVarB.setProperties("b", new Rational(0.0), miniKeypad);
        myVarC.setProperties("c", new Rational(0.0), miniKeypad);

        // On the first launch the sample equation 2x^2+5x-3=0 is filled in and the flag is saved,
        // so later launches take the other branch.
        if (!notFirstTime) {
            myVarA.setText("2");
            myVarB.setText("5");
            myVarC.setText("-3");
            prefs.edit().putBoolean("notFirstTime", true).apply();
        }else{
            myVarC.clearAndFocus();
            myVarB.clearAndFocus();
            myVarA.clearAndFocus();
        }


        solve = (Button) findViewById(R.id.button_solve);
        clear = (Button) findViewById(R.id.button_clear);
        nsv = (NestedScrollView) findViewById(R.id.my_nsv);

        // Shared by the solve button and the floating button. evaluate draws into the page and
        // scrolls to it, then the keyboard is hidden and focus moves to the pressed view.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                evaluate(false, true);
                hideKeyboard(MainActivity.this);

                v.requestFocusFromTouch();

            }
        };
        solve.setOnClickListener(onClickListener);

        WebView webView = (WebView) findViewById(R.id.mywebview_init);
        // The general form header uses a fixed zoom of 150, independent of the size setting.
        appendMathTextToWebView(webView, "$$ax^2+bx+c=0$$", 150);

        explain  = (Button) findViewById(R.id.button_explanation);
        explain.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {

               // solution stays null until evaluate has completed, and is cleared when a
               // coefficient changes. Without it, the button evaluates and opens the answer
               // screen directly.
               if(solution != null && !solution.equals("")) {
                   // Passes the typed coefficients together with the solution, the vertex x and
                   // all four step lists from the last evaluate.
                   Intent myIntent = new Intent(MainActivity.this, Quadratic_answer.class);
                   myIntent.putExtra("varA", myVarA.getRationNumber().toDouble());
                   myIntent.putExtra("varB", myVarB.getRationNumber().toDouble());
                   myIntent.putExtra("varC", myVarC.getRationNumber().toDouble());
                   myIntent.putExtra("successCode", 26);
                   myIntent.putExtra("solution", solution);
                   myIntent.putExtra("initialEquation", initialEquation);
                   myIntent.putExtra("graphHighlights", graphHighlights.toDouble());
                   myIntent.putCharSequenceArrayListExtra("stepTitles", stepTitles);
                   myIntent.putCharSequenceArrayListExtra("stepExplanation", stepExplanation);
                   myIntent.putCharSequenceArrayListExtra("stepTitlesEq", stepTitlesEq);
                   myIntent.putCharSequenceArrayListExtra("stepExplanationEq", stepExplanationEq);
                   MainActivity.this.startActivity(myIntent);
               }else{
                   evaluate(true, true);
               }



            }
        });

        graph  = (Button) findViewById(R.id.button_graph);
        graph.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                openChartActivity();
            }
        });


        clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myVarC.clearAndFocus();
                myVarB.clearAndFocus();
                myVarA.clearAndFocus();

            }
        });



        fab = (FloatingActionButton) findViewById(R.id.fab);
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onClickListener.onClick(solve);
                }
            });
        }
        // Solves the current inputs once at start without scrolling, so the page and solution are
        // filled before any button is pressed.
        evaluate(false, false);
        fab.show();

        RateThisApp.onStart(this);

            nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // scrollY below oldScrollY means the content moved back up. After three such
                    // events while the button is hidden, it is shown and the count restarts.
                    // Scrolling down does not reset the count.
                    if(!fab.isShown()) {
                        if (scrollY < oldScrollY ) {
                          scrollCount ++;
                            if(scrollCount>2){
                                scrollCount = 0;
                                fab.show();
                            }
                        }
                    }
                }
          });


    }




    /**
     * Hides the soft keyboard using the decor view's window token; does nothing when the activity
     * or its window is missing.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }



    /**
     * Solves by completing the square with exact rationals, then adds the quadratic-formula steps.
     * immediateShowSolution opens the answer screen instead of drawing into the page, and scroll
     * is passed on to the page drawing. Any exception ends the run with a toast.
     */
    private void evaluate(boolean immediateShowSolution, boolean scroll){


        try {

        Rational a = myVarA.getRationNumber();
        Rational b = myVarB.getRationNumber();
        Rational c =myVarC.getRationNumber();
            // Reset so that when b ends up zero the vertex x stays 0 rather than keeping a value
            // from an earlier equation.
            graphHighlights = new Rational(0,1);

            // A zero a is not quadratic, so the user is told and the rest runs as if a were 1.
            if(a.isZero()){
                Toast.makeText(MainActivity.this, R.string.a_zero, Toast.LENGTH_LONG).show();
                myVarA.clearAndFocus();
                a = new Rational(1.0);
            }
            Rational quadPart= new Rational(0.0);
            Rational halfSquared = new Rational(0.0);

        // Markup for the equation as typed. A coefficient for which isOne holds prints only its
        // sign, a zero term is dropped, and '+' goes before a non-negative coefficient. For 2, 5,
        // -3 this gives $$2x^2+5x-3=0$$.
        initialEquation = "$$" +
                (a.isOne() ?  (a.isNegative() ? "-": "") : a ) + "x^2" +
                (b.isZero() ? "": (b.isOne() ? (b.isNegative() ? "-": "+")  : (b.isNegative() ? "": "+")+ b ) +"x") +
                (c.isZero() ? "": (c.isNegative() ? "": "+")+ c )+"=0$$";

        stepTitles = new ArrayList<CharSequence>();
        stepExplanation = new ArrayList<CharSequence>();

        // Least common multiple of the denominators; quadPart and halfSquared are still zero here.
        // For a=1/2, b=1/3, c=-1 it is 6.
        long lcd = Rational.lcm(a.denominator(), Rational.lcm(a.denominator(),
                Rational.lcm(b.denominator(),
                        Rational.lcm(c.denominator(),
                                Rational.lcm(quadPart.denominator(), halfSquared.denominator())))));

        // Multiplying by the lcm clears fractions, and negating it first when a is negative makes
        // the leading coefficient positive. So 1/2, 1/3, -1 becomes 3x^2+2x-6=0.
        if(a.isNegative() || lcd>1) {
            if (a.isNegative()) {
                lcd = -lcd;
            }
            Rational common = new Rational(lcd);
            a = a.times(common);
            b = b.times(common);
            c = c.times(common);
            stepTitles.add(getString(R.string.step1, lcd));
            stepExplanation.add("$$" +
                    (a.isOne() ?  (a.isNegative() ? "-": "") : a ) + "x^2" +
                    (b.isZero() ? "": (b.isOne() ? (b.isNegative() ? "-": "+")  : (b.isNegative() ? "": "+")+ b ) +"x") +
                    (c.isZero() ? "": (c.isNegative() ? "": "+")+ c )+"=0$$");
        }

    // Dividing through by a gives a leading 1. b and c are divided first, because a is divided by
    // itself last and would otherwise already be 1. With 2, 5, -3 this gives x^2+5/2x-3/2=0.
    if(!a.isOne()){
        stepTitles.add(getString(R.string.step2, a.numerator()));

        b = b.divides(a);
        c = c.divides(a);
        a = a.divides(a);
        stepExplanation.add("$$"+
                "x^2" +
                (b.isZero() ? "": (b.isOne() ? (b.isNegative() ? "-": "+")  : (b.isNegative() ? "": "+")+ b ) +"x") +
                (c.isZero() ? "": (c.isNegative() ? "": "+")+ c )+"=0$$");
    }

    // c moves to the right side: quadPart takes -c and c becomes zero, giving x^2+5/2x=3/2 in the
    // example.
    if(!c.isZero()) {
        quadPart = quadPart.minus(c);
        c = c.minus(c);
        stepTitles.add(getString(R.string.step3));
        stepExplanation.add("$$" + "x^2" +
                (b.isZero() ? "" : (b.isOne() ? (b.isNegative() ? "-" : "+") : (b.isNegative() ? "" : "+") + b) + "x") +"="+ quadPart + "$$");
    }


    // Completing the square: half of b is squared and added to the left side in c, and the text
    // shows the same amount added on the right. For b=5/2 the half is 5/4 and halfSquared is
    // 25/16.
    if(!b.isZero()) {
        stepTitles.add(getString(R.string.step4));
        String alwaysShow = getString(R.string.x_coefficient) +" =" + "$" + b + "$" ;
        Rational divdedBy2 = b.divides(new Rational(2.0));
        String addString = "<br><br>"+ getString(R.string.half_x) + " =" + "$" + divdedBy2 + "$";
        String addString2 = getString(R.string.after_squrering);

        String SecondaryString = "<br><br>"+ addString2 + " ${(" + divdedBy2 + ")}^2 =" + divdedBy2.times(divdedBy2) + "$";
        halfSquared = divdedBy2.times(divdedBy2);
        String addString3 = "<br><br>"+  getString(R.string.When_we_add, halfSquared) + ":";
        c = c.plus(halfSquared);
        String addString4 = "<br>" + "$$" + "x^2" +
                (b.isZero() ? "" : (b.isOne() ? (b.isNegative() ? "-" : "+") : (b.isNegative() ? "" : "+") + b) + "x") + "+" + c + "="+ quadPart + (halfSquared.isNegative() ? "": "+") + halfSquared +"$$";

        stepExplanation.add(alwaysShow + addString  + SecondaryString + addString3 + addString4);
    }

        // The right side takes the added square, 3/2+25/16=49/16 in the example. The step is
        // skipped when both parts are zero, as in x^2=0.
        if(!quadPart.isZero() || !halfSquared.isZero()){
       quadPart = quadPart.plus(halfSquared);
       String testString = "$$" + "x^2" +
               (b.isZero() ? "" : (b.isOne() ? (b.isNegative() ? "-" : "+") : (b.isNegative() ? "" : "+") + b) + "x") +
               (c.isZero() ? "" : (c.isNegative() ? "" : "+") + c)  + "=" + quadPart + "$$";

            // Added only when it differs from the previous explanation, so a step never repeats
            // its neighbour.
            if (!stepExplanation.get(stepExplanation.size() - 1).equals(testString)) {
                stepTitles.add(getString(R.string.step5));
                stepExplanation.add(testString);
                // drop the steps between an explanation and its earlier duplicate
                int i = stepExplanation.size()-1;
                while(i>=0){
                int k = 0;
                    while(k<i){
                        if(stepExplanation.get(k).equals( stepExplanation.get(i) ) ){
                            int secondIndex = i;
                            k++;
                            for (int j = k; j<= secondIndex; j++ ){
                                i--;
                                stepExplanation.remove(k);
                                stepTitles.remove(k);
                            }

                            break;
                        }
                        k++;
                    }

                    i--;
                }
            }
        }
    // b is halved so the left side is written as a square; the vertex x is minus that half, -5/4
    // in the example.
    if(!b.isZero()) {
        stepTitles.add(getString(R.string.step6));
        b = b.divides(new Rational(2.0));
        stepExplanation.add("$${(x" + (b.isNegative() ? "": "+") +  b + ")}^2=" + quadPart + "$$");
        graphHighlights = b.negate();
    }

    // Takes the square root of both sides, written with ± before the root of quadPart.
    stepTitles.add(getString(R.string.step7));
    stepExplanation.add("$$" + "x" + (b.isZero() ? "" : (b.isNegative() ? "": "+") + b )+"=\u00B1\u221A{"+ quadPart + "}$$");

    stepTitles.add(getString(R.string.step8));
    // b now holds minus half of b, the part of each root outside the square root.
    b = b.negate();

    // √quadPart is rewritten as (1/d)·√(quadPart·d²), with d the denominator of b, so a is the
    // radicand and c the factor before the root. In the example d=4, a=49/16·16=49 and c=1/4.
    a = quadPart.times(new Rational(b.denominator()*b.denominator()));
    c = new Rational(1,b.denominator());

    String solutionA;
    String solutionB = "";
    String quadString = "";
    String outPutString;
    String outPutString2 = "";

        // When b and c are both zero the text ends in x^2=0, whose only root is 0.
        if(initialEquation.contains("x^2=0")){
            solutionA = "$$x=0$$";
            outPutString = "$$x=0$$";
        }else {
            // Unsimplified form -b/2 ± c√a; the ± part is left out when the radicand is zero.
            quadString = "$x=" + (b.isZero() ? "" : "" + b) +
                    (a.isZero() ? "" : "\u00B1" + (c.isOne() ? "" : "" + c) + "\u221A{" + a + "}") + "$<br>that  is,<br>";

            int imaginary = 0;
            // A negative value under the root is flipped positive and marked with imaginary, so
            // the root is printed with i. For example, sqrt(-4) is shown as 2i.
            if(a.isNegative()){
                // imaginary number
                imaginary = 1; //root[negative]   =  root(abs(a))*i   ie  root(-4) =2i

                a = a.negate();
            }
            // move the largest square factor out of the root
            if (a.numerator() > 1 && a.numerator() < 100000000) {
                // trialSearch starts at the floor of the numerator's square root and counts down
                // until its square divides the numerator, reaching 1 at worst. 49 gives 7, so c
                // becomes 7/4 and a becomes 1; 12 gives 2, leaving 2√3.
                long trialSearch = (long) Math.sqrt(a.numerator());

                while (a.numerator() % (trialSearch * trialSearch) != 0) {
                    trialSearch--;
                }
                c = c.times(new Rational(trialSearch));
                a = a.divides(new Rational(trialSearch * trialSearch));

            }

            if (a.denominator() > 1 && a.denominator() < 100000000) {
                // The same search runs on the denominator, and the square factor goes into c as a
                // divisor: for a=3/8, trialSearch is 2, so √(3/8) becomes (1/2)√(3/2).
                long trialSearch = (long) Math.sqrt(a.denominator());

                while (a.denominator() % (trialSearch * trialSearch) != 0) {
                    trialSearch--;
                }
                c = c.times(new Rational(1, trialSearch));
                a = a.divides(new Rational(1, trialSearch * trialSearch));
            }

            // A radicand of 1 with a real root gives two exact rational roots, b+c and b-c. In the
            // example these are -5/4+7/4=1/2 and -5/4-7/4=-3. A decimal is added only when the
            // root's denominator is above 1.
            if (a.isOne() && imaginary == 0) {
                Rational aPart = new Rational(1.0);
                Rational cPart = aPart.times(b).plus(c);
                Rational minusPart = aPart.times(b).minus(c);

                solutionA = "$$x_1 =" + (b.isZero() ? "" : "" + b) +
                        (a.isZero() ? "" : "+" + c) + "=" + cPart + "$$";
                solutionB = "$$x_2 =" + (b.isZero() ? "" : "" + b) +
                        (a.isZero() ? "" : "-" + c) + "=" + minusPart + "$$";
                outPutString = "$$x_1 =" + cPart + (cPart.denominator() > 1 ? "=" + (new NumberOutput()).getString(cPart.toDouble(), 4) : "") + "$$";
                outPutString2 = "$$x_2 =" + minusPart + (minusPart.denominator() > 1 ? "=" + (new NumberOutput()).getString(minusPart.toDouble(), 4) : "") + "$$";


            } else if (b.isZero()) {
                // With b zero the roots are ±c√a, followed by i when the radicand was negative.
                // The decimal leaves b out because it is zero.
                solutionA = "$$x_1 =" + (a.isZero() ? "" :  (c.isOne() ? "" : "" + c) + (a.isOne() ? "" : "\u221A{" + a + "}")+
                                (imaginary == 0 ? "" : "i")
                )

                        + "$$";
                solutionB = "$$x_2 =" + (a.isZero() ? "" : "-" + (c.isOne() ? "" : "" + c) + (a.isOne() ? "" : "\u221A{" + a + "}")+
                                (imaginary == 0 ? "" : "i")
                )
                        + "$$";
                outPutString = "$$x_1 =" + (a.isZero() ? "" :  (c.isOne() ? "" : "" + c) + (a.isOne() ? "" : "\u221A{" + a + "}")+
                        (imaginary == 0 ? "" : "i")
        ) + "  = " +
                        (imaginary ==0 ? (new NumberOutput()).getString((c.toDouble() * Math.sqrt(a.toDouble()) + b.toDouble() ), 4):
                            (new NumberOutput()).getString((c.toDouble() * Math.sqrt(a.toDouble()) ),4) + "i"  )
                        + "$$";
                outPutString2 = "$$x_2 =" + (a.isZero() ? "" : "-" + (c.isOne() ? "" : "" + c) + (a.isOne() ? "" : "\u221A{" + a + "}")+
                        (imaginary == 0 ? "" : "i")
        ) + "  = " +
                        (imaginary ==0 ? (new NumberOutput()).getString((-c.toDouble() * Math.sqrt(a.toDouble()) + b.toDouble()), 4):
                                "-"+  (new NumberOutput()).getString((c.toDouble() * Math.sqrt(a.toDouble())),4)+ "i"  )
                        +"$$";




            }  else {
                // General case b ± c√a. A real root gets one decimal; an imaginary one gets
                // separate decimals for its real and imaginary parts.
                solutionA = "$$x_1 =" + (b.isZero() ? "" : "" + b) +
                        (a.isZero() ? "" : "+" + (c.isOne() ? "" : "" + c) + (a.isOne() ? "" : "\u221A{" + a + "}")+
                                (imaginary == 0 ? "" : "i")
                        ) + "$$";
                solutionB = "$$x_2 =" + (b.isZero() ? "" : "" + b) +
                        (a.isZero() ? "" : "-" + (c.isOne() ? "" : "" + c) + (a.isOne() ? "" : "\u221A{" + a + "}")+
                                (imaginary == 0 ? "" : "i")
                        ) + "$$";
                outPutString = "$$x_1 =" + (b.isZero() ? "" : "" + b) +
                        (a.isZero() ? "" : "+" + (c.isOne() ? "" : "" + c) + (a.isOne() ? "" : "\u221A{" + a + "}")+
                                (imaginary == 0 ? "" : "i")
                        ) + "  = " +
                        (imaginary != 0
                                ? (new NumberOutput()).getString(b.toDouble(), 4) + "+" + (new NumberOutput()).getString((c.toDouble() * Math.sqrt(a.toDouble())), 4)+ "i"
                                : (new NumberOutput()).getString((b.toDouble() + c.toDouble() * Math.sqrt(a.toDouble())), 4)) + "$$";
                outPutString2 = "$$x_2 =" + (b.isZero() ? "" : "" + b) +
                        (a.isZero() ? "" : "-" + (c.isOne() ? "" : "" + c) + (a.isOne() ? "" : "\u221A{" + a + "}")+
                                (imaginary == 0 ? "" : "i")
                        ) + "  = " +
                        (imaginary ==0 ? (new NumberOutput()).getString((b.toDouble() - c.toDouble() * Math.sqrt(a.toDouble())), 4):
                                (new NumberOutput()).getString(b.toDouble(), 4) + "-" + (new NumberOutput()).getString((c.toDouble() * Math.sqrt(a.toDouble())),4)+ "i")
                        + "$$";
            }

            // No ± means a zero radicand, or the x^2=0 case, so only one root is shown and it is
            // labelled x.
            if(!quadString.contains("\u00B1")){
                solutionB = "";
                outPutString2 = "";
                outPutString = outPutString.replace("x_1", "x");
                solutionA = solutionA.replace("x_1", "x");

            }
        }


    // The last completing-the-square step shows the raw form followed by the simplified roots.
    stepExplanation.add(quadString + "<br>" + solutionA + "<br>" + solutionB + "<br>" + "<br>");

        // Quadratic-formula route: four titles paired with four explanations, built from the
        // coefficients as typed rather than the scaled values above.
        stepTitlesEq = new ArrayList<CharSequence>();
        stepExplanationEq = new ArrayList<CharSequence>();
// a *x^2 +b*x + c =0

        stepTitlesEq .add(getString(R.string.step1eq));
        stepTitlesEq .add(getString(R.string.step2eq));
        stepTitlesEq .add(getString(R.string.step3eq));
        stepTitlesEq .add(getString(R.string.step8));



        String Acoef = myVarA.getRationNumber().toString();
        String Bcoef = myVarB.getRationNumber().toString();
        String Ccoef = myVarC.getRationNumber().toString();

        // 2a and the discriminant b²-4ac; for 2, 5, -3 these are 4 and 25+24=49.
        String A2coef = (new Rational(2.0).times(myVarA.getRationNumber())).toString() ;
        Rational discriminater =(myVarB.getRationNumber().times(myVarB.getRationNumber())).
                minus(new Rational(4.0).times(myVarA.getRationNumber()).times(myVarC.getRationNumber()));

        stepExplanationEq.add(" $$a=" +Acoef+ ", b=" +Bcoef+ ", c=" +Ccoef+"$$");
        stepExplanationEq.add( "$$x={-b\u00B1\u221A(b^2-4ac)}/{2a}$$" +"<br>" +
                "$$x={-(" +Bcoef+ ")\u00B1\u221A{{(" +
                Bcoef+ ")}^2-4\u22C5("+ Acoef+ ")\u22C5("+ Ccoef + ")}}/{2\u22C5(" + Acoef + ")}$$");
        stepExplanationEq.add("$$x={-(" +Bcoef+ ")\u00B1\u221A{" +discriminater+ "}}/{"+A2coef+"}$$");
        stepExplanationEq.add(solutionA + "<br>" + solutionB + "<br>" + "<br>");

        Rational a1 = myVarA.getRationNumber();
        Rational b1 = myVarB.getRationNumber();
        Rational c1 =myVarC.getRationNumber();
        // Vertex point, with y computed as a·x²+b·x+c from the typed coefficients. For x=-5/4 this
        // is 25/8-25/4-3 = -49/8.
        String highlights ="$$x="+ graphHighlights + ", y="  +   a1.times( graphHighlights).times( graphHighlights).plus( b1.times( graphHighlights)).plus(c1) +"$$";

        // Any exception thrown above skips this line, so the previous solution and display stay in
        // place, and the user is told.
        solution = getResources().getString(R.string.solution_text, initialEquation, outPutString, outPutString2, highlights);

            // The solution goes either to the page's web view or to the answer screen, which gets
            // the same extras the explain button sends.
            if(!immediateShowSolution) {
                WebView myWebView = (WebView) findViewById(R.id.mywebview_solution);
                appendMathTextToWebView(myWebView, solution, scroll);
            } else {
                Intent myIntent = new Intent(MainActivity.this, Quadratic_answer.class);
                myIntent.putExtra("varA", a1.toDouble());
                myIntent.putExtra("varB", b1.toDouble());
                myIntent.putExtra("varC", c1.toDouble());
                myIntent.putExtra("successCode", 26);
                myIntent.putExtra("graphHighlights", graphHighlights.toDouble());
                myIntent.putExtra("initialEquation", initialEquation);
                myIntent.putExtra("solution",  solution);
                myIntent.putCharSequenceArrayListExtra("stepTitles", stepTitles);
                myIntent.putCharSequenceArrayListExtra("stepExplanation", stepExplanation);
                myIntent.putCharSequenceArrayListExtra("stepTitlesEq", stepTitlesEq);
                myIntent.putCharSequenceArrayListExtra("stepExplanationEq", stepExplanationEq);
                MainActivity.this.startActivity(myIntent);
            }
}catch(Exception e){
    e.printStackTrace();
    Toast.makeText(MainActivity.this, R.string.solve_error, Toast.LENGTH_LONG).show();
}

    } // END of evaluate



    /**
     * Draws at the zoom from the size setting. With scroll set, it animates the scroll view over
     * 500 ms toward 1.2 times the content height and hides the floating button, which upward
     * scrolling later brings back.
     */
    public void appendMathTextToWebView(WebView view, String data, boolean scroll) {

            appendMathTextToWebView(view, data, webZoom);

        if(scroll){

            LinearLayout ll = (LinearLayout)findViewById(R.id.parentLinearLayout);
            ObjectAnimator anim = ObjectAnimator.ofInt(nsv, "scrollY", (int) (ll.getHeight() *1.2));
            anim.setDuration(500);
            anim.start();
            fab.hide();
        }
    }

    /**
     * Wraps the markup in a page that loads the jqMath style and scripts from the app's assets.
     * JavaScript must be on for the $$…$$ text to be typeset, and pinch zoom works without the
     * on-screen zoom buttons.
     */
    public void appendMathTextToWebView(WebView view, String data, final int zoom) {

        view.getSettings().setJavaScriptEnabled(true);

        view.getSettings().setTextZoom(zoom);
        view.getSettings().setBuiltInZoomControls(true);
        view.getSettings().setDisplayZoomControls(false);

        String PRE = "<html><head>" +
                "<link rel='stylesheet' href='file:///android_asset/mathscribe/jqmath-0.4.3.css'>" +
                "<script src = 'file:///android_asset/mathscribe/jquery-1.4.3.min.js'>" +
                "</script>" +
                "<script src = 'file:///android_asset/mathscribe/jqmath-etc-0.4.3.min.js'>" +
                "</script>" +
                "</head><body>";


        String POST = "</body></html>";

        view.loadDataWithBaseURL("", PRE + data + POST, "text/html", "UTF-8", "");

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    private void openChartActivity() {
        // The vertex and equation sent below must belong to the typed coefficients.
        if (solution == null) {
            evaluate(false, false);
        }
        // Sends the typed coefficients with the equation text and the vertex x from the last
        // evaluate.
        Intent i = new Intent(MainActivity.this, ChartActivity.class);
        i.putExtra("varA", myVarA.getRationNumber().toDouble());
        i.putExtra("varB", myVarB.getRationNumber().toDouble());
        i.putExtra("varC", myVarC.getRationNumber().toDouble());
        i.putExtra("initialEquation",  initialEquation);
        i.putExtra("graphHighlights", graphHighlights.toDouble());
        startActivity(i);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Each known item opens its screen, dialog or link and returns true to mark the event
        // handled; any other item goes to the superclass.
        if (id == R.id.action_answers) {
            Intent intent = new Intent(this, Files.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_rate) {
            RateThisApp.showRateDialog(this);
            return true;
        }

        if (id == R.id.action_video) {
            // Opens the video link with whichever app handles ACTION_VIEW for it.
            Intent i = new Intent(Intent.ACTION_VIEW);

            i.setData(Uri.parse("https://www.youtube.com/watch?v=iX9sWGuRByA&index=1&list=PL9Dipq_OWZRk6A1B_VKKCRbJeuEbVM-VF"));
            startActivity(i);
            return true;
        }
        if (id == R.id.action_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_settings) {

            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // The back press closes the screen only when the rate dialog is not shown in its place.
        if (!RateThisApp.showRateDialogIfNeeded(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
       // Read on each resume so that a style changed while this screen was in the background is
       // noticed.
       final Preferences preferences = new Preferences(this);
        int resId = preferences.getFontStyle().getResId();
        getTheme().applyStyle(resId, true);
        // The style only reaches views inflated after it, so a newly chosen one re-creates the
        // screen.
        if (resId != fontStyleId) {
            // The new instance stores the new id in onCreate, so the ids match on its next resume
            // and it is not re-created again.
            recreate();
        }
    }

}
