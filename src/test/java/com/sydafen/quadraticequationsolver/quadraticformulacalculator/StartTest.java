/*
 * A Robolectric test that the splash screen shows the version and then starts MainActivity, and
 * that the main screen opens with the sample equation solved. The started intent is polled for and
 * used to build MainActivity. The test reads the coefficient fields and the solution web view
 * after idling the main looper.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsVersionThenMainScreenSolvesSample() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals("Version 1.4.2", ((TextView) launcher.findViewById(R.id.versionName)).getText().toString());

        Intent next = null;
        // Waits up to about five seconds of real time for the splash to start the next screen;
        // unlike StartApp, it does not idle the main looper while waiting.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // For the sample 2x² + 5x − 3 the discriminant is 25 + 24 = 49, so x = (−5 ± 7)/4 gives
        // 1/2 and −3, the roots the solution must contain.
        assertEquals("2", ((TextView) main.myVarA.findViewById(R.id.rational_num)).getText().toString());
        assertEquals("5", ((TextView) main.myVarB.findViewById(R.id.rational_num)).getText().toString());
        assertEquals("-3", ((TextView) main.myVarC.findViewById(R.id.rational_num)).getText().toString());
        // getLastLoadDataWithBaseURL gives the HTML most recently loaded into the web view.
        String solution = shadowOf((WebView) main.findViewById(R.id.mywebview_solution)).getLastLoadDataWithBaseURL().data;
        assertTrue(solution, solution.contains("$$2x^2+5x-3=0$$") && solution.contains("x_1 =1/2")
                && solution.contains("x_2 =-3"));
    }
}
