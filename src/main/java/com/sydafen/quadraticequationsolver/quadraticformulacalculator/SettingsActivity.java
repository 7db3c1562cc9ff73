/*
 * Builds the settings screen from three controls. The font style goes through Preferences, while
 * the math text size and the keypad switch go into the main activity's preferences file under the
 * keys the other screens read. The font radio buttons are created at runtime from FontStyle's
 * values and placed by item id. The checked button's position is then mapped back to a style, so a
 * style's position and its item id must stay the same number.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

/**
 * The settings the other screens read: the font size, the size of the math text ("webSize", 0 to
 * 3) and the mini keypad ("miniKeypad"). Each choice is stored as soon as it is made.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Preferences preferences = new Preferences(this);
        // The saved style is applied before the views are inflated, as on every screen, so this
        // screen already shows the current choice.
        getTheme().applyStyle(preferences.getFontStyle().getResId(), true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        final SharedPreferences prefs = getSharedPreferences("com.sydafen.quadraticequationsolver.quadraticformulacalculator.main_activity", Context.MODE_PRIVATE);

        // One button per font style, at the position given by its item id.
        final RadioGroup fontSize = findViewById(R.id.font_size);
        for (FontStyle style : FontStyle.values()) {
            RadioButton button = new RadioButton(this);
            button.setText(style.getTitle());
            // The child index used here is what the listener below turns back into a style, so the
            // button order has to follow the item ids.
            fontSize.addView(button, style.getItemId());
        }
        // The saved style's button is checked before the listener is attached, so restoring the
        // selection writes nothing back.
        fontSize.check(fontSize.getChildAt(preferences.getFontStyle().getItemId()).getId());
        fontSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's index among the group's children is taken as an item id,
                // and the loop stores the style that has that id.
                int position = group.indexOfChild(group.findViewById(checkedId));
                for (FontStyle style : FontStyle.values()) {
                    if (style.getItemId() == position) {
                        preferences.setFontStyle(style);
                    }
                }
            }
        });

        SeekBar webSize = findViewById(R.id.web_size);
        // Defaults to 1 when nothing is stored; the allowed range comes from the seek bar in the
        // layout.
        webSize.setProgress(prefs.getInt("webSize", 1));
        webSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is stored, whether dragged or set in code, because fromUser is not
                // checked.
                prefs.edit().putInt("webSize", progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        CheckBox miniKeypad = findViewById(R.id.mini_keypad);
        // The keypad is on until the user turns it off.
        miniKeypad.setChecked(prefs.getBoolean("miniKeypad", true));
        miniKeypad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("miniKeypad", isChecked).apply();
            }
        });
    }
}
