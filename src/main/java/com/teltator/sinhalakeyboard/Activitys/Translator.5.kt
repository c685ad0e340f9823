package com.teltator.sinhalakeyboard.Activitys

import android.speech.tts.TextToSpeech
import android.view.View
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.teltator.sinhalakeyboard.R

import app.spans.prefs.KeyboardData
import app.spans.prefs.KeyboardLayout

import views.KeyboardView2
import adapters.SuggestionAdapter

class Translator : AppCompatActivity(),
    View.OnClickListener, TextToSpeech.OnInitListener {

    lateinit var sessionManager: KeyboardLayout
    lateinit var row1: LinearLayout
    lateinit var row2: LinearLayout
    lateinit var row3: LinearLayout
    lateinit var row4: LinearLayout

    private var keyButton1: Button? = null
    private var keyButton2: Button? = null
    private var keyButton3: Button? = null
    private var keyButton4: Button? = null
    private var keyButton5: Button? = null
    private var keyButton6: Button? = null
    private var keyButton7: Button? = null
    private var keyButton8: Button? = null
    private var keyButton9: Button? = null
    private var keyButton10: Button? = null
    private var keyButton11: Button? = null
    private var keyButton12: Button? = null
    private var keyButton13: Button? = null
    private var keyButton14: Button? = null
    private var keyButton15: Button? = null
    private var keyButton16: Button? = null
    private var keyButton17: Button? = null
    private var keyButton18: Button? = null
    private var keyButton19: Button? = null
    private var keyButton20: Button? = null
    private var keyButton21: Button? = null
    private var keyButton22: Button? = null

    lateinit var overlayView: View
    lateinit var suggestionRecyclerView: RecyclerView
    lateinit var settingApp: ImageView
    var candidateLayout: LinearLayout? = null
        private set
    var statusText: TextView? = null
        private set
    var keyboardPopup: KeyboardView2? = null
        private set
    var languageSpinner: Spinner? = null
        private set
    var inputConnection: InputConnection? = null
        private set
    var composingConnection: InputConnection? = null
        private set
    lateinit var suggestionLayoutManager: LinearLayoutManager
    private var keyboardContainer: LinearLayout? = null
    lateinit var SuggestionListAdapter: SuggestionAdapter
    private var bottomBar: LinearLayout? = null
    /**
     * Starts in Sinhala mode, so commitSpace clears the Sinhala suggestions until the mode
     * changes.
     */
    private var keyboardMode = "Sinhala"
    var currentLanguage: String? = null
        private set
    var position: Int = 0
    var candidates: Array<String>? = null
        private set
    var inputText: String? = null
    private val textBuffer = StringBuilder()
    var composedText: String = ""
        private set
    var pendingText: String = ""
        private set

    var logTag: String? = "Sinhala : "
        private set

    /**
     * Only the suggestion list of the current mode is cleared and shown empty. A mode outside
     * these four names clears nothing but still commits the space.
     */
    fun commitSpace() {

        // Mode names are compared case-sensitively, so only these exact spellings match.
        if (keyboardMode == "abc" || keyboardMode == "ABC") {
            KeyboardData.latinSuggestions().clear()
            showSuggestions(KeyboardData.latinSuggestions())
        } else if (keyboardMode == "Sinhala" || keyboardMode == "Sinhala_Shift") {
            KeyboardData.sinhalaSuggestions().clear()
            showSuggestions(KeyboardData.sinhalaSuggestions())
        }
        // Throws if no input connection has been set. A cursor position of 1 leaves the cursor
        // just after the inserted space.
        inputConnection!!.commitText(" ", 1)
    }


    /**
     * The view and event are ignored, and returning true consumes every touch, so no other touch
     * handling runs on views using this listener.
     */
    private val touchListener = View.OnTouchListener { v, event ->
        handleTouch(this@Translator)
        true
    }

    fun loadKeyboardTheme() {
        // The run block lets the fallback branch leave with return@run, skipping the shared
        // applyKeyboardTheme call below while still reaching the image-theme check after the
        // block.
        run {
            val selectedColor: Int
            val selectedThemeDrawable: Int
            val selectedBottomDrawable: Int
            val selectedSpecialColor: Int

            // Each named branch must assign all four vals before the shared call. The first is a
            // resolved colour value from getColor, while the other three stay resource ids.
            when {
                sessionManager.theme() == "white" -> {
                    selectedColor = resources.getColor(R.color.bg)
                    selectedThemeDrawable = R.drawable.theme_white
                    selectedBottomDrawable = R.drawable.key_background_special_key
                    selectedSpecialColor = R.color.specialkeybg
                }

                sessionManager.theme() == "black" -> {
                    selectedColor = resources.getColor(R.color.blackkeyboardbg)
                    selectedThemeDrawable = R.drawable.theme_black
                    selectedBottomDrawable = R.drawable.key_normal_black_color_special
                    selectedSpecialColor = R.color.black_keyboard_bg_candidate
                }

                sessionManager.theme() == "wild_watermelon" -> {
                    selectedColor = resources.getColor(R.color.WildWatermelon_keyboard_bg)
                    selectedThemeDrawable = R.drawable.key_theme_watermelon
                    selectedBottomDrawable = R.drawable.key_theme_watermelon_special
                    selectedSpecialColor = R.color.WildWatermelon
                }

                sessionManager.theme() == "west_side" -> {
                    selectedColor = resources.getColor(R.color.West_Side)
                    selectedThemeDrawable = R.drawable.key_theme_westside
                    selectedBottomDrawable = R.drawable.key_theme_westside_special
                    selectedSpecialColor = R.color.West_Side_key_special_bg
                }

                sessionManager.theme() == "purple_heart" -> {
                    selectedColor = resources.getColor(R.color.Purple_Heart)
                    selectedThemeDrawable = R.drawable.key_theme_purpleheart
                    selectedBottomDrawable = R.drawable.key_theme_purpleheart_special
                    selectedSpecialColor = R.color.Purple_Heart_key_special_bg
                }

                sessionManager.theme() == "malachite" -> {
                    selectedColor = resources.getColor(R.color.Malachite_keyboard_bg)
                    selectedThemeDrawable = R.drawable.key_theme_malachite
                    selectedBottomDrawable = R.drawable.key_theme_malachite_special
                    selectedSpecialColor = R.color.Malachite
                }

                sessionManager.theme() == "malachite_font" -> {
                    selectedColor = resources.getColor(R.color.Malachite_keyboard_bg)
                    selectedThemeDrawable = R.drawable.key_theme_malachite_font
                    selectedBottomDrawable = R.drawable.key_theme_malachite_font_special
                    selectedSpecialColor = R.color.malachite_key_special_bg
                }

                sessionManager.theme() == "lipstick" -> {
                    selectedColor = resources.getColor(R.color.Lipstick)
                    selectedThemeDrawable = R.drawable.key_theme_lipstick
                    selectedBottomDrawable = R.drawable.key_theme_lipstick_special
                    selectedSpecialColor = R.color.Lipstick_key_special_bg
                }

                sessionManager.theme() == "coral_red" -> {
                    selectedColor = resources.getColor(R.color.Coral_Red)
                    selectedThemeDrawable = R.drawable.key_theme_coralred
                    selectedBottomDrawable = R.drawable.key_theme_coralred_special
                    selectedSpecialColor = R.color.coral_red_key_special_bg
                }

                sessionManager.theme() == "back_westside" -> {
                    selectedColor = resources.getColor(R.color.BLACK)
                    selectedThemeDrawable = R.drawable.key_theme_back_westside
                    selectedBottomDrawable = R.drawable.key_theme_back_westside_special
                    selectedSpecialColor = R.color.West_Side_key_special_bg_black
                }

                sessionManager.theme() == "caribbean_green" -> {
                    selectedColor = resources.getColor(R.color.white)
                    selectedThemeDrawable = R.drawable.key_theme_caribbean_green
                    selectedBottomDrawable = R.drawable.key_theme_caribbean_green_special
                    selectedSpecialColor = R.color.Caribbean_Green_special_bg
                }

                else -> {
                    // Any theme string not matched above gets the transparent default. That
                    // includes image themes, whose background is then replaced below.
                    applyKeyboardTheme(
                        resources.getColor(R.color.transparent),
                        R.drawable.key_background_new,
                        R.drawable.key_background_new,
                        R.color.imagekeybg
                    )
                    // Leaving here skips the second applyKeyboardTheme call. Without it the
                    // unassigned vals below would not compile.
                    return@run
                }
            }

            applyKeyboardTheme(
                selectedColor,
                selectedThemeDrawable,
                selectedBottomDrawable,
                selectedSpecialColor
            )
        }

        // Image themes use a drawable named after the theme as the keyboard background
        if (KeyboardData.themeNames().contains(sessionManager.theme())) {
            // getIdentifier returns 0 when no drawable carries the theme's name. Passing 0 to
            // setBackgroundResource removes the container background rather than failing.
            val resourceId = resources.getIdentifier(
                sessionManager.theme(), "drawable", packageName
            )
            // Both containers must already be set, or these !! calls throw. The bottom bar always
            // gets the default key background for image themes, whatever the run block applied.
            keyboardContainer!!.setBackgroundResource(resourceId)
            bottomBar!!.setBackgroundDrawable(resources.getDrawable(R.drawable.key_background_new))
        }
    }
}
