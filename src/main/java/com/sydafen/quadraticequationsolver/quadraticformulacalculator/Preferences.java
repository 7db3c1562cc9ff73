package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The font style chosen in the settings, read by every screen before it inflates its views.
 */
public class Preferences {

    private static final String FONT_STYLE = "fontStyle";

    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("com.sydafen.quadraticequationsolver.quadraticformulacalculator.preferences", Context.MODE_PRIVATE);
    }

    /**
     * Medium until the user picks another size.
     */
    public FontStyle getFontStyle() {
        // A stored name that no FontStyle constant has makes valueOf throw
        // IllegalArgumentException.
        return FontStyle.valueOf(prefs.getString(FONT_STYLE, FontStyle.Medium.name()));
    }

    public void setFontStyle(FontStyle style) {
        // apply updates the in-memory values at once, so a screen created right after reads the
        // new style.
        prefs.edit().putString(FONT_STYLE, style.name()).apply();
    }
}
