/*
 * Settings screen for the keyboard: onCreate binds the layout, loads a banner ad, restores the
 * sound and vibration checkboxes from SoundPrefs, and wires buttons that open the system
 * input-method picker or the input-method settings page. The soundOn and vibrateOn fields mirror
 * the two checkboxes, and each toggle writes both back together through saveSoundAndVibrate. On
 * startup it logs whether this package is among the enabled input methods and which one is the
 * default. It then stores in KeyboardData whether this app's SoftKeyboard is the current default.
 */
package com.teltator.sinhalakeyboard.Activitys

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.spans.prefs.KeyboardData
import app.spans.prefs.SoundPrefs

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.teltator.sinhalakeyboard.Keyboard.SoftKeyboard
import com.teltator.sinhalakeyboard.R
import com.teltator.sinhalakeyboard.activites.ThemesActivity

class KeyboardSetting : AppCompatActivity() {
    private lateinit var enableButton: Button
    private lateinit var installButton: Button
    private lateinit var appPackageName: String
    private lateinit var inputMethodManager: InputMethodManager
    /**
     * Snapshot taken once in onCreate; the logging helpers iterate it, so input methods enabled
     * after the screen opened are not in it.
     */
    private lateinit var enabledInputMethods: List<InputMethodInfo>
    private lateinit var enableBtnLayout: LinearLayout
    private lateinit var installBtnLayout: LinearLayout
    private lateinit var themeTextView: TextView
    private lateinit var soundCheckBox: CheckBox
    private lateinit var vibrateCheckBox: CheckBox
    /**
     * soundOn and vibrateOn are both sent in every save, so each must hold its checkbox's current
     * state even when only the other box changed.
     */
    private var soundOn = false
    private var vibrateOn = false

    companion object

    /**
     * Opens the system chooser dialog and always returns false, so the caller's log only records
     * that the picker was requested.
     */
    private fun showKeyboardPicker(): Boolean {
        val imeManager = applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imeManager.showInputMethodPicker()
        return false
    }

    // True when this app's package appears among the enabled input methods
    @SuppressLint("WrongConstant")
    private fun isImeEnabled(): Boolean {
        val imeManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The whole list is turned into one string and searched for the package name, so a match
        // anywhere in any entry's text counts.
        val enabledImes = imeManager.enabledInputMethodList.toString()
        return enabledImes.contains(applicationContext.packageName)
    }

    @SuppressLint("LongLogTag")
    private fun logDefaultInputMethod() {
        for (inputMethod in enabledInputMethods) {
            // The default id is re-read on each pass; only an entry whose id equals it produces
            // log output.
            val defaultIme = Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
            if (inputMethod.id == defaultIme) {
                Log.d("SinhalaStatus paka : ", inputMethod.packageName.toString() + "")
                Log.d("SinhalaStatus service : ", inputMethod.serviceName.toString() + "")
                Log.d(
                    "SinhalaStatus set : ",
                    if (inputMethod.serviceName == "com.teltator.sinhalakeyboard.Keyboard.SoftKeyboard") "if true" else "elase false"
                )
            }
        }
    }

    private fun logKeyboardEnableStatus() {
        // Logs one line per enabled method, e.g. three enabled with one from this app gives one
        // "Enable" and two "Not Enable" lines.
        for (inputMethod in enabledInputMethods) {
            Log.d(
                "SinhalaStatus set : ",
                if (inputMethod.packageName == appPackageName) "Your Keyboard Enable" else "Your Keyboard Not Enable"
            )
        }
    }

    private fun openThemes(view: View) {
        startActivity(Intent(applicationContext, ThemesActivity::class.java))
    }

    /**
     * Sets soundOn from the new state, logs the key SoundPrefs reports, then saves sound together
     * with the current vibrateOn; the branches differ only in the flag and tag.
     */
    private fun onSoundToggled(button: CompoundButton, isChecked: Boolean) {
        Log.d("SinhalaStatus checkBoxSound bbbb", "" + isChecked)
        val keyPrefs: SoundPrefs
        val message: String
        val tag: String

        if (isChecked) {
            soundOn = true
            keyPrefs = SoundPrefs.instance
            tag = "SinhalaStatus checkBoxSound if"
            message = keyPrefs.getSoundSetKey().toString() + ""
        } else {
            soundOn = false
            keyPrefs = SoundPrefs.instance
            tag = "SinhalaStatus checkBoxSound else"
            message = keyPrefs.getSoundSetKey().toString() + ""
        }

        Log.d(tag, message)
        SoundPrefs.instance.saveSoundAndVibrate(
            applicationContext,
            soundOn,
            vibrateOn
        )
    }

    /**
     * Same pattern as onSoundToggled for vibration, saving both flags with the current soundOn.
     */
    private fun onVibrateToggled(button: CompoundButton, isChecked: Boolean) {
        Log.d("SinhalaStatus checkBoxVibrate b ", "" + isChecked)
        val keyPrefs: SoundPrefs
        val message: String
        val tag: String

        if (isChecked) {
            vibrateOn = true
            keyPrefs = SoundPrefs.instance
            tag = "SinhalaStatus checkBoxVibrate if "
            message = keyPrefs.getVibrateKey().toString() + ""
        } else {
            vibrateOn = false
            keyPrefs = SoundPrefs.instance
            tag = "SinhalaStatus checkBoxVibrate else"
            message = keyPrefs.getVibrateKey().toString() + ""
        }

        Log.d(tag, message)
        SoundPrefs.instance.saveSoundAndVibrate(
            applicationContext,
            soundOn,
            vibrateOn
        )
    }

    private fun onEnableButtonClicked(view: View) {
        Log.d("SinhalaStatus set : ", "" + showKeyboardPicker())
    }

    private fun openInputMethodSettings(view: View) {
        startActivity(Intent("android.settings.INPUT_METHOD_SETTINGS"))
    }

    /**
     * The setting holds a flattened component such as "pkg/.Service"; it is parsed and compared
     * with this app's SoftKeyboard component, where equality checks package and class name. Any
     * exception while reading or parsing yields false.
     */
    fun isDefaultKeyboard(): Boolean {
        var flag: Boolean
        try {
            val selectedInputMethod = ComponentName.unflattenFromString(
                Settings.Secure.getString(
                    applicationContext.contentResolver,
                    Settings.Secure.DEFAULT_INPUT_METHOD
                )
            )
            val packageA = ComponentName(this, SoftKeyboard::class.java)
            flag = packageA == selectedInputMethod
        } catch (exception: Exception) {
            flag = false
        }
        return flag
    }

    @SuppressLint("LongLogTag")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_keyboarsetting)
        title = "Settings"
        findViewById<AdView>(R.id.adViewsetting).loadAd(AdRequest.Builder().build())
        enableButton = findViewById(R.id.btnEnableKeyboard)
        installButton = findViewById(R.id.install_keyboard)
        appPackageName = packageName
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Must be filled before logKeyboardEnableStatus and logDefaultInputMethod run, since they
        // read this lateinit list.
        enabledInputMethods = inputMethodManager.enabledInputMethodList
        enableBtnLayout = findViewById(R.id.enable_btn_lay)
        installBtnLayout = findViewById(R.id.install_btn_lay)
        themeTextView = findViewById(R.id.textViewTheme)
        themeTextView.setOnClickListener { view -> openThemes(view) }
        soundCheckBox = findViewById(R.id.checkBoxSound)
        vibrateCheckBox = findViewById(R.id.checkBoxVibrate)

        // The fields are raised to true only when a stored flag is on; false already matches their
        // initial value.
        if (SoundPrefs.instance.isSoundEnabled(this)) {
            soundCheckBox.isChecked = true
            soundOn = true
        } else {
            soundCheckBox.isChecked = false
        }
        if (SoundPrefs.instance.isVibrateEnabled(this)) {
            vibrateCheckBox.isChecked = true
            vibrateOn = true
        } else {
            vibrateCheckBox.isChecked = false
        }

        // Listeners are attached only after the restored state is applied, so setting isChecked
        // above does not rewrite the preferences.
        soundCheckBox.setOnCheckedChangeListener { button, isChecked -> onSoundToggled(button, isChecked) }
        vibrateCheckBox.setOnCheckedChangeListener { button, isChecked -> onVibrateToggled(button, isChecked) }

        Log.d("SinhalaStatus set a: ", isImeEnabled().toString() + "")
        val keyboardData = KeyboardData
        Log.d("SinhalaStatus set step2: ", keyboardData.getStatus().toString() + "")

        logKeyboardEnableStatus()
        logDefaultInputMethod()

        // Records whether this keyboard is the current default, not merely enabled, and is
        // refreshed each time the screen is created.
        keyboardData.setEnabled(isDefaultKeyboard())
        keyboardData.getStatus()

        enableButton.setOnClickListener { view -> onEnableButtonClicked(view) }
        installButton.setOnClickListener { view -> openInputMethodSettings(view) }
    }
}
