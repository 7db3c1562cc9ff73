/*
 * Robolectric tests of the menu actions that MainActivity and Quadratic_answer share: settings,
 * about, rating and the tutorial video, plus the rating prompt shown on back. Each test starts
 * from its own MainActivity, built in the field initializer. answer() reaches the answer screen by
 * clicking explain and building Quadratic_answer from the intent that click started. Menu clicks
 * are checked through the intent the shadow recorded, so each getNextStartedActivity call consumes
 * one intent and must follow the click that caused it. Settings are checked by building new
 * activities after the change and reading the stored values back from them.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * JUnit makes a new test instance for each method, so every test gets its own set-up
     * MainActivity.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Quadratic_answer answer() {
        main.explain.performClick();
        // Building from the intent the click recorded hands the answer screen whatever extras
        // MainActivity put in it.
        return Robolectric.buildActivity(Quadratic_answer.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Asserts that the started intent names the expected class before building it, so a wrong
     * target fails here with a class-name mismatch instead of a cast error later.
     */
    private static <T extends Activity> T openFromMenu(Activity from, int item, Class<T> type) {
        shadowOf(from).clickMenuItem(item);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Walks the view tree depth first and adds the text of every TextView, subclasses such as
     * Button included, to found, which it also returns so a caller can start from a new list.
     */
    private static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void settingsAreStoredAndReadByScreensOpenedAfter() {
        SettingsActivity settings = openFromMenu(main, R.id.action_settings, SettingsActivity.class);
        RadioGroup fontSize = settings.findViewById(R.id.font_size);
        // Medium must be checked before any change; the checked button's text is compared with the
        // enum's title.
        assertEquals(FontStyle.Medium.getTitle(), ((TextView) fontSize.findViewById(fontSize.getCheckedRadioButtonId())).getText());
        // The code uses Large's getItemId as a child index, so that id must match Large's position
        // among the radio buttons.
        fontSize.getChildAt(FontStyle.Large.getItemId()).performClick();
        ((SeekBar) settings.findViewById(R.id.web_size)).setProgress(3);
        // The click toggles the mini keypad box, which the last check finds unchecked.
        settings.findViewById(R.id.mini_keypad).performClick();

        MainActivity after = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Twenty sp converted to pixels, the size Large is expected to give the variable labels.
        float large = after.getResources().getDisplayMetrics().scaledDensity * 20;
        assertEquals(large, ((TextView) after.myVarA.findViewById(R.id.var_name)).getTextSize(), 0.01);
        // Seek bar progress 3 is expected to appear as a text zoom of 156 in the solution view.
        assertEquals(156, ((WebView) after.findViewById(R.id.mywebview_solution)).getSettings().getTextZoom());
        // With the mini keypad off, focusing B's field must leave op_op hidden.
        after.myVarB.findViewById(R.id.var_edit).requestFocus();
        assertEquals(View.GONE, after.myVarB.findViewById(R.id.op_op).getVisibility());

        Quadratic_answer answer = answer();
        View page = MainActivityTest.page(answer, Quadratic_answer.SquareFragment.class);
        assertEquals(156, ((WebView) page.findViewById(R.id.mywebview_solution)).getSettings().getTextZoom());
        assertEquals(large, ((TextView) page.findViewById(R.id.label_step1)).getTextSize(), 0.01);

        // The chart is opened with the landscape qualifier added and must still carry the same
        // text zoom.
        RuntimeEnvironment.setQualifiers("+land");
        ChartActivity chart = ChartActivityTest.open(1, -3, 2);
        assertEquals(156, ((WebView) chart.findViewById(R.id.webview_chart)).getSettings().getTextZoom());

        // A new settings screen must read back the stored progress and checkbox state.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(3, ((SeekBar) again.findViewById(R.id.web_size)).getProgress());
        assertFalse(((CheckBox) again.findViewById(R.id.mini_keypad)).isChecked());
    }

    @Test
    public void aboutOpensFromBothMenusWithNameAndVersion() {
        // Both screens must offer the item, so the loop runs the same checks on each.
        for (Activity from : new Activity[]{main, answer()}) {
            AboutActivity about = openFromMenu(from, R.id.action_about, AboutActivity.class);
            List<String> texts = texts(about.getWindow().getDecorView(), new ArrayList<String>());
            // The collected list is the failure message, so a missing string shows what was found
            // instead.
            assertTrue(texts.toString(), texts.contains("Quadratic equations") && texts.contains("Version 1.4.2"));
        }
    }

    @Test
    public void rateMenuShowsDialogAndRatingOpensStorePage() {
        for (Activity from : new Activity[]{main, answer()}) {
            shadowOf(from).clickMenuItem(R.id.action_rate);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the work the button posted, so the store intent is
            // recorded before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(from).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // Both screens must link to the store page of this package; main's package name is the
            // same for either.
            assertTrue(store.getDataString(), store.getDataString().endsWith("?id=" + main.getPackageName()));
        }
    }

    /** Instrumented, so that the app's clock follows Robolectric's. */
    @Test
    @Config(instrumentedPackages = "com.sydafen.quadraticequationsolver.quadraticformulacalculator")
    public void backAsksForRatingOnceDueUntilNoThanks() {
        // The main screen counted one launch; eight more make nine, one short of due.
        for (int i = 0; i < 8; i++) {
            RateThisApp.onStart(main);
        }
        // Eight days pass, so the next case differs from this one only by one more launch.
        ShadowSystemClock.advanceBy(Duration.ofDays(8));
        // With the prompt not yet due, back finishes the screen and no dialog appears.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // Building a new MainActivity counts the tenth launch, which makes the prompt due.
        MainActivity tenth = Robolectric.buildActivity(MainActivity.class).setup().get();
        tenth.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the prompt is showing, back does not finish the screen.
        assertFalse(tenth.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tenth.onBackPressed();
        // After the negative button, back finishes at once and the latest dialog is still the old
        // one, so no new prompt was made.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(tenth.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "com.sydafen.quadraticequationsolver.quadraticformulacalculator")
    public void laterStartsCountingAgainAndSoDoesANewWeek() {
        // Together with the launch counted by setup this makes ten starts, but no time has passed
        // yet, so the first check is false.
        for (int i = 0; i < 9; i++) {
            RateThisApp.onStart(main);
        }
        assertFalse(RateThisApp.showRateDialogIfNeeded(main));
        // After seven days the prompt becomes due and shows.
        ShadowSystemClock.advanceBy(Duration.ofDays(7));
        assertTrue(RateThisApp.showRateDialogIfNeeded(main));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the neutral button, ten more starts alone are not enough; another seven days make
        // the prompt due again.
        for (int i = 0; i < 10; i++) {
            RateThisApp.onStart(main);
        }
        assertFalse(RateThisApp.showRateDialogIfNeeded(main));
        ShadowSystemClock.advanceBy(Duration.ofDays(7));
        assertTrue(RateThisApp.showRateDialogIfNeeded(main));
    }

    @Test
    public void tutorialVideoOpensThePlaylist() {
        for (Activity from : new Activity[]{main, answer()}) {
            shadowOf(from).clickMenuItem(R.id.action_video);
            Intent video = shadowOf(from).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            // Only the playlist parameter is checked, not the rest of the link.
            assertTrue(video.getDataString(), video.getDataString().contains("list=PL9Dipq_OWZRk6A1B_VKKCRbJeuEbVM-VF"));
        }
    }
}
