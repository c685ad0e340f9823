package com.teltator.sinhalakeyboard.Activitys

import android.annotation.SuppressLint
import android.database.SQLException
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import adapters.SuggestionAdapter
import app.database.DatabaseHelper
import emoji.EmojiGridView
import emoji.KeyboardView2
import emojicon.Suggestion
import app.spans.prefs.KeyboardData
import app.spans.prefs.KeyboardLayout

import com.google.android.gms.ads.AdView
import com.teltator.sinhalakeyboard.R
import com.teltator.sinhalakeyboard.Utils.MyEditText

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

import p1.f_2
import p1.n_2

class Translator : AppCompatActivity(), View.OnClickListener, TextToSpeech.OnInitListener {
    var languageCodes: Array<String>? = null
    var languageSpinner: Spinner? = null
    var inputText: String? = null

    var editText: MyEditText? = null


    private var imageBackspace: ImageView? = null
    private var imageEnter: ImageView? = null
    var inputConnection: InputConnection? = null
    var selectedIndex: Int = 0
    lateinit var settingApp: ImageView
    lateinit var changeKeyboardLag: Switch



    lateinit var button_33_layout: LinearLayout
    lateinit var button_36_layout: LinearLayout
    lateinit var button_21_layout: LinearLayout
    lateinit var buttonEmoji_layout: LinearLayout
    var keyboardPopup: KeyboardView2? = null
    var keyboardContainer: LinearLayout? = null
    private var gujLayout: LinearLayout? = null
    var alternateLayout: LinearLayout? = null
    private var candidateLayout: LinearLayout? = null

    private var btnMic: Button? = null
    private var btnDanda: Button? = null
    private var btnPipe: Button? = null
    var currentLanguage: String? = null
    private var btnPlus: Button? = null
    private var btnDivide: Button? = null
    private var btnDollar: Button? = null
    private var btnHash: Button? = null
    private var btnPercent: Button? = null
    private var btnOpenParen: Button? = null
    private var btnCloseParen: Button? = null

    private var backButton: Button? = null

    private var englishButton: Button? = null
    private var btnDigit1: Button? = null
    private var btnDigit7: Button? = null
    private var btnDigit3: Button? = null
    private var row1Button: Button? = null
    private var asteriskButton: Button? = null
    private var row31Button: Button? = null
    private var apostropheButton: Button? = null
    private var ampersandButton: Button? = null
    private var atButton: Button? = null
    private var row11Button: Button? = null
    private var row21Button: Button? = null
    private var btnQuestion: Button? = null
    private var englishSuggestion = ""


    var logTag = "Sinhala : "




    var encodedText: String? = null
    private var textToSpeech: TextToSpeech? = null
    private var statusText: TextView? = null
    private var btnLanguage: Button? = null
    private var databaseHelper: DatabaseHelper? = null

    private val buffer = java.lang.StringBuilder()

    lateinit var wordBar: View

    // Touching the input area opens the in-app keyboard
    private val touchListener: View.OnTouchListener = View.OnTouchListener { v, event ->
        openKeyboard()
        true
    }

    lateinit var emojiAdapter: SuggestionAdapter
    lateinit var suggestionLayoutManager: LinearLayoutManager

    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {
        override fun onBackspaceClicked(keyView: View) {
            // A synthetic DEL key-down tagged as soft-keyboard input. FLAG_KEEP_TOUCH_MODE stops
            // the view from leaving touch mode when the event arrives.
            inputConnection!!.sendKeyEvent(
                KeyEvent(
                    0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                )
            )
        }
    }

    inner class EmojiClickListener : EmojiGridView.CandidatePanelListener {
        override fun onEmojiClicked(emojicon: Suggestion) {
            try {
                // A cursor position of 1 puts the cursor just after the inserted emoji. Failures
                // are printed and swallowed.
                inputConnection!!.commitText(emojicon.getEmoji(), 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class PopupListener : KeyboardView2.OnPopupStateListener {
        override fun onPopupShown() {
            keyboardPopup!!.isShowing
        }

        override fun onPopupStateChanged(popupState: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translator)
        setTitle("Translator")

        initViews2()


        // These casts throw ClassCastException if the layout declares different view types for
        // these ids.
        editText = findViewById<View>(R.id.guj_edittext) as MyEditText
        statusText = findViewById<View>(R.id.translate_txt) as TextView
        btnLanguage = findViewById<View>(R.id.translat_img) as Button
        btnMic = findViewById<View>(R.id.imageView08) as Button
        languageSpinner = findViewById<View>(R.id.spinner) as Spinner
        bindViews()

        Log.d(logTag + "be count", "" + KeyboardData.getSelectedLanguage())
        KeyboardData.attach(this)
        n_2.a(this)

        loadLanguages()
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            languageCodes!!
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The system keyboard is hidden because input comes from the keyboard drawn inside this
        // layout.
        var view: View? = currentFocus
        if (view != null) {
            (getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
        sessionManager = KeyboardLayout(getApplicationContext())
        languageSpinner!!.setAdapter(adapter)
        (findViewById<View>(R.id.adView) as AdView).b(f_2.a_2().c())
        // Spinner fires this callback on its first layout and on every programmatic setSelection
        // as well as on user picks, so any non-empty text is translated then too. It relies on
        // keyboardContainer and alternateLayout, which are only assigned further down in onCreate.
        languageSpinner!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View, i2: Int, j2: Long) {
                selectedLanguage = languageSpinner!!.getSelectedItem().toString()
                selectedIndex = i2
                Log.d(logTag + "position", "" + selectedIndex)
                Log.d(logTag + "item", selectedLanguage + "")
                currentLanguage = languageCodes!![i2]
                Log.d(logTag + "openkeyboard", currentLanguage!!)
                // 8 is View.GONE and 0 is View.VISIBLE: the keyboard is hidden and the translation
                // layout shown.
                keyboardContainer!!.setVisibility(8)
                alternateLayout!!.setVisibility(0)
                // The lambda trims every char up to ' ', so the same characters Java's String.trim
                // removes. Text that is blank after trimming gets the toast instead.
                inputText = editText!!.getText().toString().trim { it <= ' ' }
                if (inputText!!.length > 0) {
                    try {
                        // URLEncoder uses form encoding, so "a b?" becomes "a+b%3F".
                        encodedText = URLEncoder.encode(inputText, "utf-8")
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                    if (KeyboardData.isOnline(this@Translator)) {
                        onEmptyAction()
                        // The task receives the raw, untrimmed editor text, not encodedText. While
                        // offline, nothing is translated and no message is shown.
                        TranslateTask().execute("" + editText!!.getText().toString())
                    }
                } else {
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(getApplicationContext(), "Please Enter the text", 0).show()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
        btnMic!!.setOnClickListener(
            View.OnClickListener { view ->
                this@Translator.onTranslateClicked(view)
            })
        if (KeyboardData.hasSavedText()) {
            editText!!.setText(KeyboardData.getSavedText())
            editText!!.setSelection(editText!!.length())
            statusText!!.setText(KeyboardData.getSavedStatus())
            // Moving the spinner off its current position fires onItemSelected, which retranslates
            // the restored text. Clearing the flag makes this restore happen once per saved text.
            languageSpinner!!.setSelection(18)
            KeyboardData.setSavedFlag(false)
        }
        // Same steps as the spinner callback. Keep both in step when changing either.
        btnLanguage!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                keyboardContainer!!.setVisibility(8)
                alternateLayout!!.setVisibility(0)
                inputText = editText!!.getText().toString().trim { it <= ' ' }
                if (inputText!!.length > 0) {
                    try {
                        encodedText = URLEncoder.encode(inputText, "utf-8")
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                    if (KeyboardData.isOnline(this@Translator)) {
                        onEmptyAction()
                        TranslateTask().execute("" + editText!!.getText().toString())
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter the text", 0).show()
                }
            }
        })
        candidateLayout = findViewById<View>(R.id.candidate_view) as LinearLayout
        alternateLayout = findViewById<View>(R.id.translate_layout) as LinearLayout
        gujLayout = findViewById<View>(R.id.guj_layout) as LinearLayout
        row1 = findViewById<View>(R.id.row1) as LinearLayout
        row2 = findViewById<View>(R.id.row2) as LinearLayout
        row3 = findViewById<View>(R.id.row3) as LinearLayout
        row4 = findViewById<View>(R.id.row4) as LinearLayout
        keyboardContainer = findViewById<View>(R.id.guj) as LinearLayout
        Log.d("Sinhala : pakegename", getApplicationContext().getPackageName())
        Log.d("Sinhala : path", getApplicationContext().getPackageCodePath())
        // Errors from preparing the database are only printed, and setup continues.
        try {
            databaseHelper = DatabaseHelper(this)
            databaseHelper!!.ensureDatabase()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If the DatabaseHelper constructor threw above, databaseHelper is still null here and
        // this line throws instead. An SQLException on open is logged and rethrown, which aborts
        // onCreate.
        try {
            databaseHelper!!.openDatabase()
        } catch (e: SQLException) {
            Log.d("Sinhala: ", e.message.toString())
            throw e
        }

        // The editor's own InputConnection, built with a blank EditorInfo, lets this in-app
        // keyboard commit text without the system IME. finishComposingText drops any leftover
        // composing span. The backspace and emoji listeners dereference this field with !!, so
        // they must not fire if it stays null.
        inputConnection = editText!!.onCreateInputConnection(EditorInfo())
        if (inputConnection != null) {
            inputConnection!!.finishComposingText()
        }
        initViews()

        editText!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@Translator.openKeyboard()
            }
        })
        // The touch listener returns true, so the touch is consumed and only opens the keyboard.
        gujLayout!!.setOnTouchListener(this.touchListener)


    }

    override fun onInit(i: Int) {
        // 0 is TextToSpeech.SUCCESS. setLanguage returns -1 (LANG_MISSING_DATA) or -2
        // (LANG_NOT_SUPPORTED) when US English cannot be spoken, and the two buttons then stay as
        // they were.
        if (i == 0) {
            val language = textToSpeech!!.setLanguage(Locale.US)
            if (language == -2 || language == -1) {
                Log.e("TTS", "This Language is not supported")
                Toast.makeText(getApplicationContext(), "This Language Not Supported to Speak ", 0)
                    .show()
                return
            }
            imageBackspace!!.setEnabled(true)
            imageEnter!!.setEnabled(true)
            return
        }
        Log.e("TTS", "Initilization Failed!")
    }




    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        // 4 is KEYCODE_BACK. When the keyboard is showing, Back only closes it and shows the
        // translation layout, and the event is consumed.
        if (keyCode == 4 && keyboardContainer!!.getVisibility() == 0) {
            keyboardContainer!!.setVisibility(8)
            alternateLayout!!.setVisibility(0)
            return true
        } else {
            onBackPressed()
        }
        Log.d("Sinhala : ", "else")
        return super.onKeyDown(keyCode, keyEvent)
    }

    override fun onPostResume() {
        keyboardContainer!!.requestFocus()
        super.onPostResume()
    }

    override fun onRestart() {
        // The theme is applied before super.onRestart so it is in place before the activity
        // becomes visible again.
        applyKeyboardTheme()
        super.onRestart()
        keyboardContainer!!.requestFocus()
    }

    override fun onResume() {
        super.onResume()
        // The keyboard starts hidden on every resume and reopens only through a tap on the editor
        // or the input area.
        keyboardContainer!!.setVisibility(8)


    }

    @SuppressLint("WrongConstant")
    fun initViews2() {
        changeKeyboardLag = findViewById(R.id.buttonChangeLang)
        recyclerSuggestions = findViewById(R.id.recyclerviewsug)

        // Horizontal and not reversed, so suggestions run left to right.
        suggestionLayoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        recyclerSuggestions.setLayoutManager(
            suggestionLayoutManager
        )
        settingApp = findViewById(R.id.imagesetting)
        settingApp.setOnClickListener { view ->
           onSettingsClicked(view)
        }

        changeKeyboardLag.setOnCheckedChangeListener { compoundButton, z ->
            this.onLanguageToggled(
                compoundButton,
                z
            )
        }

    }

}
