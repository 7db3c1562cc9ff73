/*
 * Shows the about layout after applying the saved font style to the theme, then installs its
 * toolbar as the action bar.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Shows the app's name, its version and what it does.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style goes onto the theme before super.onCreate and setContentView, so the inflated
        // views pick up its text sizes.
        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }
}
