/*
 * Robolectric tests of the parts beneath the main screen: the dictionary search that fills
 * KeyboardData's shared lists, the offline transliteration lookup, the sound and vibrate
 * preferences, the theme picker and the About pages. Results are read back through the same
 * singletons and preferences the app uses rather than through return values. An activity is built
 * with Robolectric and then driven by calling its click paths directly.
 */
package com.teltator.sinhalakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;

import app.database.DatabaseHelper;
import app.spans.prefs.KeyboardData;
import app.spans.prefs.KeyboardLayout;
import app.spans.prefs.SoundPrefs;

import com.teltator.sinhalakeyboard.Activitys.AboutUS;
import com.teltator.sinhalakeyboard.Activitys.Webview;
import com.teltator.sinhalakeyboard.Keyboard.ImePreferences;
import com.teltator.sinhalakeyboard.activites.ThemesActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    /**
     * The theme test's white check needs these preferences to hold no stored theme when it runs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dictionaryFindsWordsByPrefixAndOfflineCandidates() {
        DatabaseHelper db = new DatabaseHelper(app);
        db.ensureDatabase();
        // The database must exist before it is opened, and it must be open before any search.
        db.openDatabase();
        // The search returns nothing here; its words and ids land in KeyboardData.
        db.searchByPrefix("ක");
        // Copied, because later searches refill the same list in place and would change what is
        // being checked.
        List<String> words = new ArrayList<>(KeyboardData.instance.wordList());
        // Allows 2 to 11 words, so a search that returns more than 11 fails here.
        assertTrue(words.size() > 1 && words.size() <= 11);
        List<String> sorted = new ArrayList<>(words);
        // sort(null) uses natural String order, so the search must return words already sorted by
        // UTF-16 code units.
        sorted.sort(null);
        assertEquals(sorted, words);
        for (String w : words) assertTrue(w, w.startsWith("ක"));
        assertEquals(words.size(), KeyboardData.instance.idList().size());
        db.searchByPrefixFallback("ම");
        assertTrue(KeyboardData.instance.wordList().get(0).startsWith("ම"));
        // A prefix with no match must leave the list empty, not still holding the previous
        // results.
        db.searchByPrefixFallback("zz");
        assertTrue(KeyboardData.instance.wordList().isEmpty());

        // A null active network makes KeyboardData.isOnline false before the offline lookup.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Expects k's three candidates in the order the built-in mapping lists them.
        assertEquals(Arrays.asList("ක්", "ක", "කා"), db.getSuggestions("k"));
        assertTrue(db.getSuggestions("unknown").isEmpty());
    }

    @Test
    public void preferencesShowAndFlipTheStoredFlags() {
        // Sound is stored on and vibrate off before the screen opens, so the checked states below
        // must come from storage and not from defaults.
        SoundPrefs.instance.saveSoundAndVibrate(app, true, false);
        ImePreferences activity = Robolectric.buildActivity(ImePreferences.class).setup().get();
        // The static preference fields are read only after setup, once the screen has been built.
        assertTrue(ImePreferences.soundPreference.isChecked());
        assertFalse(ImePreferences.vibratePreference.isChecked());

        // Each click flips only its own flag. Vibrate turns true while sound stays true, then
        // sound turns false while vibrate stays true.
        ImePreferences.vibratePreference.getOnPreferenceClickListener().onPreferenceClick(ImePreferences.vibratePreference);
        assertTrue(SoundPrefs.instance.isVibrateEnabled(app));
        assertTrue(SoundPrefs.instance.isSoundEnabled(app));
        ImePreferences.soundPreference.getOnPreferenceClickListener().onPreferenceClick(ImePreferences.soundPreference);
        assertFalse(SoundPrefs.instance.isSoundEnabled(app));
        assertTrue(SoundPrefs.instance.isVibrateEnabled(app));

        // ThemeChange is looked up through the sound preference's manager, so it must be on the
        // same preference screen.
        android.preference.Preference theme = ImePreferences.soundPreference.getPreferenceManager().findPreference("ThemeChange");
        theme.getOnPreferenceClickListener().onPreferenceClick(theme);
        assertEquals(ThemesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themesOfferEveryThemeAndStoreThePick() {
        ThemesActivity activity = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        ListView list = activity.getListView();
        List<String> offered = new ArrayList<>();
        // Rows are read from the adapter through the list, so no layout pass is needed.
        for (int i = 0; i < list.getCount(); i++) offered.add((String) list.getItemAtPosition(i));
        List<String> all = new ArrayList<>(KeyboardData.instance.getColorThemes());
        all.addAll(KeyboardData.instance.getThemes());
        assertTrue(offered.containsAll(all));
        // A name added to the dark or light lists but missing from getColorThemes or getThemes
        // would fail here.
        assertTrue(offered.containsAll(KeyboardData.instance.getDarkThemes()));
        assertTrue(offered.containsAll(KeyboardData.instance.getLightThemes()));

        assertEquals("white", new KeyboardLayout(app).getTheme());
        // The click goes through onListItemClick, which stores the name and finishes the screen.
        shadowOf(list).performItemClick(offered.indexOf("keyboard_bg5"));
        assertEquals("keyboard_bg5", new KeyboardLayout(app).getTheme());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutEntriesOpenTheirPages() {
        AboutUS about = Robolectric.buildActivity(AboutUS.class).setup().get();
        // Expected pages in row order, one per About row.
        String[] expected = {"http://www.developer.example", "https://sites.google.com/view/exampleprivacypolicy"};
        for (int i = 0; i < 2; i++) {
            shadowOf(about.getListView()).performItemClick(i);
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(Webview.class.getName(), intent.getComponent().getClassName());
            // Each Webview is built from the captured intent, so the extra reaches it exactly as
            // AboutUS sent it.
            Webview page = Robolectric.buildActivity(Webview.class, intent).setup().get();
            WebView view = page.findViewById(R.id.webview);
            // The last loadUrl call is what counts, so the page must load its address during
            // setup.
            assertEquals(expected[i], shadowOf(view).getLastLoadedUrl());
        }
    }
}
