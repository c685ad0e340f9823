/*
 * Builds the keyboard's settings screen. The activity rewrites its own launch intent so that
 * PreferenceActivity opens SettingsFragment directly, with no header list, and it puts a toolbar
 * above the preference list. The fragment loads the preference XML and fills the sound and vibrate
 * checkboxes from SoundPrefs. Each click on one of those checkboxes flips the matching flag, based
 * on the stored value, and saves both flags together. The two checkboxes live in companion fields
 * that onCreate must assign before any click handler runs.
 */
package com.teltator.sinhalakeyboard.Keyboard

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.Preference
import android.preference.PreferenceActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import app.spans.prefs.SoundPrefs
import com.teltator.sinhalakeyboard.R
import com.teltator.sinhalakeyboard.activites.ThemesActivity
import fragments.BasePreferenceFragment

class ImePreferences : PreferenceActivity() {

    class SettingsFragment : BasePreferenceFragment() {
        /**
         * These are in-memory copies of the stored flags. Every save writes both of them, so the
         * flag that was not clicked is written from this copy.
         */
        private var soundEnabled: Boolean = false
        private var vibrateEnabled: Boolean = false
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            addPreferencesFromResource(R.xml.ime_preferences)

            // These casts throw if either key is missing from the XML or is not a checkbox.
            soundPreference = findPreference("IS_SOUND_ON") as CheckBoxPreference
            vibratePreference = findPreference("IS_VIBRATE_ON") as CheckBoxPreference

            findPreference("ThemeChange").setOnPreferenceClickListener { preference ->
                onThemeClick(preference)
            }

            // The flags are read here, before the listeners are attached, so the first save
            // already carries the stored value of the other flag.
            SoundPrefs.instance.run {
                soundEnabled = isSoundEnabled(activity)
                vibrateEnabled = isVibrateEnabled(activity)
                if (isSoundEnabled(activity)) {
                    soundPreference.setChecked(true)
                } else {
                    soundPreference.setChecked(false)
                }
                if (isVibrateEnabled(activity)) {
                    vibratePreference.setChecked(true)
                } else {
                    vibratePreference.setChecked(false)
                }
            }

            soundPreference.setOnPreferenceClickListener { preference ->
                onSoundClick(preference)
            }

            vibratePreference.setOnPreferenceClickListener { preference ->
                onVibrateClick(preference)

            }

        }

        /**
         * Flips the stored value rather than reading the checkbox. For example, if vibrate is
         * stored as true, vibrateEnabled becomes false and is saved along with the current
         * soundEnabled. Returning true marks the click as handled.
         */
        private fun onVibrateClick(preference: Preference?): Boolean {
            Log.d("dana", "vib click" + vibratePreference.isChecked)
            if (SoundPrefs.instance.isVibrateEnabled(activity)) {
                Log.d("dana", "vi    if")
                vibrateEnabled = false
            } else {
                Log.d("dana", "vi    else")
                vibrateEnabled = true
            }
            SoundPrefs.instance.saveSoundAndVibrate(activity,soundEnabled,vibrateEnabled)

            Log.d("dana", "Sound get" + SoundPrefs.instance.isSoundEnabled(activity))
            Log.d("dana", "vi get" + SoundPrefs.instance.isVibrateEnabled(activity))


            return true
        }

        private fun onSoundClick(preference: Preference?): Boolean {
            Log.d("dana", "Sound click" + soundPreference.isChecked)


            // Works the same way for sound: if sound is stored as on it becomes off, and if it is
            // stored as off it becomes on. The vibrate flag is saved unchanged from its in-memory
            // copy.
            if (SoundPrefs.instance.isSoundEnabled(activity)) {
                Log.d("dana", "Sound   if" + soundPreference.isChecked)

                soundEnabled = false
            } else {
                Log.d("dana", "Sound     else" + soundPreference.isChecked)
                soundEnabled = true
            }
            SoundPrefs.instance.saveSoundAndVibrate(activity,soundEnabled,vibrateEnabled)

            Log.d("dana", "Sound get" + SoundPrefs.instance.isSoundEnabled(activity))
            Log.d("dana", "vi get" + SoundPrefs.instance.isVibrateEnabled(activity))


            return true

        }

        /**
         * Opens the theme picker and consumes the click.
         */
        private fun onThemeClick(preference: Preference?): Boolean {
            var intent = Intent(activity, ThemesActivity::class.java)
            startActivity(intent)
            return true
        }


        override fun onDestroyView() {
            super.onDestroyView()
        }

    }

    companion object {
        lateinit var soundPreference: CheckBoxPreference
        lateinit var vibratePreference: CheckBoxPreference
    }

    /**
     * Every caller of getIntent gets this copy with the extras added, so PreferenceActivity shows
     * SettingsFragment alone and skips the headers.
     */
    override fun getIntent(): Intent {
        val modIntent = Intent(super.getIntent())
        modIntent.putExtra(EXTRA_SHOW_FRAGMENT, SettingsFragment::class.java.name)
        modIntent.putExtra(EXTRA_NO_HEADERS, true)
        return modIntent
    }

    /**
     * Only SettingsFragment can be loaded through the fragment extra; every other name is
     * rejected.
     */
    override fun isValidFragment(fragmentName: String): Boolean {
        return SettingsFragment::class.java.name == fragmentName
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button sets result code 1 with an empty intent and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            val returnIntent: Intent = Intent()
            setResult(1, returnIntent);
            finish()
            return true
        }
        return super.onOptionsItemSelected(item);
    }


    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // The toolbar goes on top of the layout that holds the preference list
        val root: LinearLayout = findViewById<View>(android.R.id.list).parent.parent.parent as LinearLayout
        val bar: View = LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false)
        // Index 0 puts the toolbar before the existing children, so it sits at the top.
        root.addView(bar, 0)
    }


}
