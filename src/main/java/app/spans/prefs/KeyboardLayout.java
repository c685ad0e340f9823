/*
 * Reads and writes two values in the app's default SharedPreferences: the theme name, which reads
 * white when unset, and a key-preview flag, which reads true when unset. Every instance opens the
 * same preferences file. A theme set through one instance is therefore seen by any instance made
 * later, which ThemesActivity and the tests rely on.
 */
package app.spans.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The keyboard theme chosen in ThemesActivity and the key preview setting, kept in the default
 * shared preferences. Callers read the theme under several names; each returns getTheme().
 */
public class KeyboardLayout {
    private static final String THEME_KEY = "KEYBOARD_THEME";
    private static final String PREVIEW_KEY = "KEY_PREVIEW";
    private final SharedPreferences prefs;

    public KeyboardLayout(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getTheme() {
        return prefs.getString(THEME_KEY, "white");
    }

    public void setTheme(String theme) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getTheme straight after returns the new name.
        prefs.edit().putString(THEME_KEY, theme).apply();
    }

    public boolean isPreviewEnabled() {
        // There is no setter here, so the flag reads true until something else writes KEY_PREVIEW.
        return prefs.getBoolean(PREVIEW_KEY, true);
    }

    public String theme() { return getTheme(); }
    public String currentTheme() { return getTheme(); }
    public String getSelectedTheme() { return getTheme(); }
    public String getKeyboardBackground() { return getTheme(); }
    public String getName() { return getTheme(); }
    public String getLayoutName() { return getTheme(); }
    public String getThemeName() { return getTheme(); }
}
