/*
 * Keeps a launch count and the first launch time in its own preferences file, and decides from
 * them whether to show a rating dialog. onStart is meant to run on every launch so the count
 * grows, and showRateDialogIfNeeded reads the same keys. The dialog's buttons write back: rating
 * and declining both set the opt-out flag, while "later" removes the count and start time so both
 * thresholds have to be met again from the next launch.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import java.util.concurrent.TimeUnit;

/**
 * Asks for a rating once the app has been started at least LAUNCHES times over at least DAYS days,
 * unless the user has rated it or said no thanks.
 */
public class RateThisApp {

    private static final int LAUNCHES = 10;
    private static final int DAYS = 7;

    private static final String LAUNCH_COUNT = "launchCount";
    private static final String FIRST_LAUNCH = "firstLaunch";
    private static final String OPT_OUT = "optOut";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.sydafen.quadraticequationsolver.quadraticformulacalculator.rate_this_app", Context.MODE_PRIVATE);
    }

    /**
     * Counts a launch and keeps the date of the first one.
     */
    public static void onStart(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The time is written only while the key is absent, so later launches keep the original
        // start until the "later" button removes it.
        if (!prefs.contains(FIRST_LAUNCH)) {
            editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
        }
        // A missing count reads as 0, so the first launch stores 1; the new start time and the
        // count are saved by the same apply.
        editor.putInt(LAUNCH_COUNT, prefs.getInt(LAUNCH_COUNT, 0) + 1).apply();
    }

    /**
     * Shows the dialog and returns true once it is due.
     */
    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences prefs = prefs(context);
        // With no start time stored, the default is now, giving 0 days, so the dialog is not due.
        // toDays truncates, so 6 days and 23 hours counts as 6.
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - prefs.getLong(FIRST_LAUNCH, System.currentTimeMillis()));
        // Example: 12 launches, first launch 8 days ago, no opt-out. None of the three checks
        // holds, so the dialog is shown.
        if (prefs.getBoolean(OPT_OUT, false) || prefs.getInt(LAUNCH_COUNT, 0) < LAUNCHES || days < DAYS) {
            return false;
        }
        showRateDialog(context);
        return true;
    }

    public static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored before the store page opens, so the prompt does not
                        // come back afterwards.
                        prefs(context).edit().putBoolean(OPT_OUT, true).apply();
                        // The store page is chosen by this app's package name.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Counting starts again from this launch.
                        prefs(context).edit().remove(LAUNCH_COUNT).remove(FIRST_LAUNCH).apply();
                    }
                })
                .setNegativeButton(R.string.rate_no_thanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs(context).edit().putBoolean(OPT_OUT, true).apply();
                    }
                })
                .show();
    }
}
