/*
 * Robolectric tests of the keyboard settings screen. Two checkboxes show and save the stored sound
 * and vibrate flags. Three controls open the input method picker, the system input settings and
 * the theme list. A custom shadow replaces InputMethodManager's picker so each request can be
 * counted without any picker appearing.
 */
package com.teltator.sinhalakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

import app.spans.prefs.SoundPrefs;

import com.teltator.sinhalakeyboard.Activitys.KeyboardSetting;
import com.teltator.sinhalakeyboard.activites.ThemesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardSettingTest.PickerShadow.class)
public class KeyboardSettingTest {
    /** Robolectric's InputMethodManager shows no picker; this one counts the requests. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static, so the test reads it without reaching the shadow instance; it keeps its value
         * across tests until reset.
         */
        static int pickers;

        /**
         * Replaces the framework method for every InputMethodManager while this shadow is
         * configured, so each request only adds one.
         */
        @Implementation
        protected void showInputMethodPicker() {
            pickers++;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private KeyboardSetting open() {
        // Each call builds a fresh activity through the full start-up, so reopening reads the
        // stored flags again.
        return Robolectric.buildActivity(KeyboardSetting.class).setup().get();
    }

    @Test
    public void checkBoxesSaveAndShowTheStoredFeedback() {
        // Stored as the opposite of what the clicks below produce, so each click's effect can be
        // seen.
        SoundPrefs.instance.saveSoundAndVibrate(app, false, true);
        KeyboardSetting screen = open();
        CheckBox sound = screen.findViewById(R.id.checkBoxSound);
        CheckBox vibrate = screen.findViewById(R.id.checkBoxVibrate);
        assertFalse(sound.isChecked());
        assertTrue(vibrate.isChecked());

        // performClick toggles the box and runs its listener, which must save at once and not when
        // the screen is left.
        sound.performClick();
        assertTrue(SoundPrefs.instance.isSoundEnabled(app));
        assertTrue(SoundPrefs.instance.isVibrateEnabled(app));
        vibrate.performClick();
        assertTrue(SoundPrefs.instance.isSoundEnabled(app));
        assertFalse(SoundPrefs.instance.isVibrateEnabled(app));

        // A new screen showing the clicked values proves they were stored and not just held in the
        // old views.
        screen = open();
        assertTrue(((CheckBox) screen.findViewById(R.id.checkBoxSound)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.checkBoxVibrate)).isChecked());
    }

    @Test
    public void buttonsOpenThePickerTheSystemSettingsAndThemes() {
        // Reset first because the static counter outlives every earlier test.
        PickerShadow.pickers = 0;
        KeyboardSetting screen = open();
        screen.findViewById(R.id.btnEnableKeyboard).performClick();
        assertEquals(1, PickerShadow.pickers);

        screen.findViewById(R.id.install_keyboard).performClick();
        // The system screen is matched by its action alone, since it is not a component of this
        // app.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.textViewTheme).performClick();
        assertEquals(ThemesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The ad view must be hidden once setup finishes.
        assertEquals(View.GONE, screen.findViewById(R.id.adViewsetting).getVisibility());
    }
}
