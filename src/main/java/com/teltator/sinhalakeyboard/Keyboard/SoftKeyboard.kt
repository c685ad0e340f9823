/*
 * Runs an Android input method that types Sinhala and English through several key layouts, holding
 * the word being typed as editor composing text until a separator, a suggestion pick or a cursor
 * move commits or drops it. Key presses enter onKey, which dispatches to layout switching,
 * deletion, shift, an emoji popup or handleCharacter. handleCharacter grows the composing buffers
 * and calls updateCandidates, which collects suggestions from the word database, the system spell
 * checker, a remote transliteration request or a bundled JSON mapping and passes them to
 * setSuggestions. The input view is rebuilt on every onStartInputView, and updateKeyboardTheme
 * then recolours the bar and key icons.
 */
package com.teltator.sinhalakeyboard.Keyboard

import adapter.SuggestionAdapter
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.inputmethodservice.InputMethodService
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.IBinder
import android.provider.Settings
import android.text.InputType
import android.text.method.MetaKeyKeyListener
import android.util.Log
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.CompletionInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.view.inputmethod.InputMethodSubtype
import android.view.textservice.SentenceSuggestionsInfo
import android.view.textservice.SpellCheckerSession
import android.view.textservice.SuggestionsInfo
import android.view.textservice.TextInfo
import android.view.textservice.TextServicesManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import com.teltator.sinhalakeyboard.R
import com.teltator.sinhalakeyboard.Utils.AppController
import app.database.DatabaseHelper
import emoji.EmojiGridView
import emoji.KeyboardView2
import ime.CandidateView
import ime.LanguageKeyboard
import model.Suggestion
import app.spans.prefs.DialogState
import app.spans.prefs.KeyboardData
import app.spans.prefs.KeyboardLayout
import app.spans.prefs.SoundPrefs
import arrays.ThemeUtils
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class SoftKeyboard : InputMethodService(),
    KeyboardView.OnKeyboardActionListener,
    SpellCheckerSession.SpellCheckerSessionListener {
    /**
     * Text shown as the editor's composing region; on qwertySinhalaKeyboard it holds the Sinhala
     * output, not the Latin letters that were typed.
     */
    private var composing = StringBuilder()
    /**
     * Latin letters typed on qwertySinhalaKeyboard for the current word; they are sent for
     * transliteration and offered as the first candidate. It is cleared together with composing
     * whenever a word is committed or dropped.
     */
    private var composingWord = StringBuilder()
    /**
     * The six layouts are built in onInitializeInterface and compared by identity (===)
     * everywhere, so a view must hold these exact objects for the layout checks to match.
     */
    private var sinhalaKeyboard: LanguageKeyboard? = null
    private var inputMethodManager: InputMethodManager? = null
    private var symbolsKeyboard: LanguageKeyboard? = null
    private var sinhalaSymbolsKeyboard: LanguageKeyboard? = null
    private var sinhalaShiftKeyboard: LanguageKeyboard? = null
    private var qwertySinhalaKeyboard: LanguageKeyboard? = null
    private var qwertyKeyboard: LanguageKeyboard? = null
    /**
     * Replaced on each onStartInputView, because the input view is inflated again every time.
     */
    private var keyboardView: KeyboardView? = null
    /**
     * Created in onCreateCandidatesView; setSuggestions only updates the suggestion bar once this
     * is non-null.
     */
    private var candidateView: CandidateView? = null
    private var inputViewContainer: LinearLayout? = null
    /**
     * True only when the field asks for auto-complete and the IME is fullscreen;
     * onDisplayCompletions then feeds the bar and updateCandidates does nothing.
     */
    private var completionOn = false
    /**
     * Layout chosen in onStartInput and given to keyboardView in onStartInputView.
     */
    private var currentKeyboard: LanguageKeyboard? = null
    /**
     * Sticky shift flag flipped by handleShift; updateShiftKeyState keeps the view shifted while
     * it is true.
     */
    private var shiftState = false
    /**
     * Loaded in onCreate from the word_separators string resource; isWordSeparator reads it on
     * every key press.
     */
    private var wordSeparators: String? = null
    /**
     * Code of the last key handled by onKey; sendKey commits it as text and updateCandidates uses
     * it as the key into the offline JSON mapping.
     */
    private var lastKeyCode = 0
    /**
     * Width the layouts were last built for; onInitializeInterface skips rebuilding while maxWidth
     * still equals it.
     */
    private var lastMaxWidth = 0
    private lateinit var wordBar: View
    /**
     * Meta-key state carried across hardware key events for MetaKeyKeyListener; reset only on a
     * fresh onStartInput.
     */
    private var metaState = 0L
    /**
     * Set in onStartInput for text fields that are not passwords, emails, URIs, filters or
     * auto-complete; when false, handleCharacter commits each character at once.
     */
    private var predictionEnabled = false
    private var spaceAfterWord = true
    /**
     * newSpellCheckerSession returns null when no spell checker is available, which is why
     * updateCandidates checks it before use.
     */
    private var spellCheckerSession: SpellCheckerSession? = null
    private var textServicesManager: TextServicesManager? = null
    /**
     * Last list given to setSuggestions; pickSuggestionAt indexes into it when completions are
     * off.
     */
    private var suggestions: List<String>? = null
    private lateinit var changeKeyboardSwitch: Switch
    /**
     * Completion array from the editor, kept so pickSuggestionAt can commit the exact
     * CompletionInfo at a picked position.
     */
    private var completions: Array<CompletionInfo?>? = null
    private lateinit var databaseHelper: DatabaseHelper
    private lateinit var candidateViewSug: LinearLayout
    private lateinit var mainLayoutInflater: LayoutInflater
    private lateinit var suggestionRecyclerView: RecyclerView
    private lateinit var suggestionListAdapter: SuggestionAdapter
    private lateinit var horizontalLayoutManager: LinearLayoutManager
    private lateinit var popupManager: KeyboardView2
    private lateinit var settingApp: ImageView
    /**
     * Holds the saved background and preview preferences, read again on every view start.
     */
    private lateinit var sessionManager: KeyboardLayout

    override fun onCreate() {
        super.onCreate()

        // All setup shares one try, so a failure part way leaves the later fields unset; lateinit
        // ones such as databaseHelper then throw on first use.
        try {
            inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            sessionManager = KeyboardLayout(applicationContext)
            wordSeparators =
                resources.getString(R.string.word_separators)
            databaseHelper = DatabaseHelper(this)
            // Called once here, before any searchByPrefix call from updateCandidates or
            // updateCandidatesAfterDelete.
            databaseHelper.ensureDatabase()
            textServicesManager =
                getSystemService(TEXT_SERVICES_MANAGER_SERVICE) as TextServicesManager
            // The service itself is the listener, so results arrive asynchronously in
            // onGetSentenceSuggestions and onGetSuggestions.
            spellCheckerSession = textServicesManager!!.newSpellCheckerSession(
                null,
                Locale.ENGLISH,
                this,
                true
            )
            val mKeyboardData: KeyboardData = KeyboardData
            // The network flag in KeyboardData follows whether this service was the selected
            // default input method when it was created.
            mKeyboardData.setNetworkEnabled(isDefaultInputMethod())
            Log.d("Sinhala : setkeyboard", "" + mKeyboardData.getKeyboardState())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Releases the spell-checker session before the service is torn down.
        spellCheckerSession?.close()
        super.onDestroy()
    }

    override fun onInitializeInterface() {
        // Keyboards are rebuilt only when the available width has changed
        if (qwertyKeyboard != null) {
            // On the first call both layouts are null, neither branch runs, lastMaxWidth stays 0
            // and all layouts are built. On a later call with maxWidth 1080 the check 1080 == 0
            // fails, lastMaxWidth becomes 1080 and the layouts are rebuilt once; a further call at
            // 1080 returns early.
            val displayWidth = maxWidth
            if (displayWidth == lastMaxWidth) return
            lastMaxWidth = displayWidth
        } else if (sinhalaKeyboard != null) {
            val displayWidth = maxWidth
            if (displayWidth == lastMaxWidth) return
            lastMaxWidth = displayWidth
        }
        sinhalaKeyboard = LanguageKeyboard(this, R.xml.sinhalakey)
        qwertySinhalaKeyboard = LanguageKeyboard(this, R.xml.qwertysinhala)
        sinhalaShiftKeyboard = LanguageKeyboard(this, R.xml.sinhala_shift)
        qwertyKeyboard = LanguageKeyboard(this, R.xml.qwerty)
        symbolsKeyboard = LanguageKeyboard(this, R.xml.symbols)
        sinhalaSymbolsKeyboard = LanguageKeyboard(this, R.xml.sinhala_symbols)
    }

    /**
     * Returns null, so the framework gets no separate candidates view; candidateView is placed
     * inside the inflated wordBar instead, and its creation here is what lets setSuggestions
     * update the suggestion bar.
     */
    override fun onCreateCandidatesView(): View? {
        val inflater = applicationContext.getSystemService(
            LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        mainLayoutInflater = inflater
        wordBar = mainLayoutInflater.inflate(R.layout.wordbar, null) as View
        val candBar = wordBar.findViewById<View>(R.id.wordsLayout) as LinearLayout
        candidateView = CandidateView(this)
        candidateView!!.setService(this)
        setCandidatesViewShown(true)
        candidateView!!.setLayoutParams(
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        candBar.setLayoutParams(
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        // The candidate view fills wordsLayout, and wordBar is reachable afterwards only through
        // getWordBar.
        candBar.addView(candidateView)
        return null
    }

    @SuppressLint("WrongConstant")
    override fun onCreateInputView(): View? {
        var kbdTypes: Int
        val mLayoutInflater = layoutInflater
        // Maps the saved background name to an input layout. The six numbered image backgrounds
        // share a black-font layout, and any name not listed falls to the white-font image layout.
        val keyboardBg = sessionManager.getKeyboardBackground()
        when (keyboardBg) {
            "white" -> {
                Log.d("Sinhala", "white layout")
                kbdTypes = R.layout.input_white_color
            }
            "black" -> {
                Log.d("Sinhala", "black layout")
                kbdTypes = R.layout.input_black_color
            }
            "wild_watermelon" -> {
                kbdTypes = R.layout.input_wild_watermelon
            }
            "west_side" -> {
                kbdTypes = R.layout.input_westside
            }
            "purple_heart" -> {
                kbdTypes = R.layout.input_purple_heart
            }
            "malachite_font" -> {
                kbdTypes = R.layout.input_malachite_font
            }
            "malachite" -> {
                kbdTypes = R.layout.input_malachite
            }
            "lipstick" -> {
                kbdTypes = R.layout.input_lipstick
            }
            "coral_red" -> {
                kbdTypes = R.layout.input_coralred
            }
            "back_westside" -> {
                kbdTypes = R.layout.input_black_westside
            }
            "caribbean_green" -> {
                kbdTypes = R.layout.input_caribbean_green
            }
            "keyboard_bg1", "keyboard_bg3", "keyboard_bg7", "keyboard_bg8", "keyboard_bg9", "keyboard_bg11" -> {
                Log.d("Sinhala", "all black layout")
                kbdTypes = R.layout.input_black_font_images
            }
            else -> {
                Log.d("Sinhala", "else layout")
                kbdTypes = R.layout.input_white_font_images
            }
        }
        // Inflated without a parent; the framework attaches it when the view is passed to
        // setInputView.
        inputViewContainer =
            mLayoutInflater.inflate(kbdTypes, null) as LinearLayout
        // Must run before changeKeyboardSwitch is used below, since that lateinit field is
        // assigned inside bindInputViews.
        bindInputViews()

        // Initialize keyboard
        keyboardView = inputViewContainer!!.findViewById<KeyboardView>(R.id.keyboard)
        keyboardView!!.isPreviewEnabled = true
        keyboardView!!.setOnKeyboardActionListener(this)

        // Set the default keyboard
        keyboardView!!.keyboard = sinhalaKeyboard
        // A fresh popup manager is bound to each new container and replaces the previous one.
        popupManager = KeyboardView2(inputViewContainer, this)
        // The switch flips between the Sinhala and transliterating layouts through
        // toggleKeyboardLayout.
        changeKeyboardSwitch.setOnClickListener { v: View? -> toggleKeyboardLayout(this, v) }
        return inputViewContainer
    }

    @SuppressLint("WrongConstant")
    fun bindInputViews() {
        val changeKeyboardSwitch =
            inputViewContainer!!.findViewById<Switch>(R.id.buttonChangeLang)
        this.changeKeyboardSwitch = changeKeyboardSwitch
        candidateViewSug = inputViewContainer!!.findViewById(R.id.candidate_view_sug)
        suggestionRecyclerView = inputViewContainer!!.findViewById(R.id.recyclerviewsug)
        horizontalLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        suggestionRecyclerView.setLayoutManager(horizontalLayoutManager)
        settingApp = inputViewContainer!!.findViewById(R.id.imagesetting)
        settingApp.setOnClickListener { v ->
            val settingsIntent = Intent(applicationContext, ImePreferences::class.java)
            DialogState.instance.setShown(true)
            // A service has no activity task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(settingsIntent)
        }
    }

    /**
     * Commits the pending word, clears shift and the shared candidate lists, then picks the
     * partner layout: sinhalaKeyboard, sinhalaShiftKeyboard and qwertyKeyboard go to
     * qwertySinhalaKeyboard, qwertySinhalaKeyboard returns to sinhalaKeyboard,
     * sinhalaSymbolsKeyboard goes to qwertySinhalaKeyboard and symbolsKeyboard to sinhalaKeyboard.
     */
    private fun toggleKeyboardLayout(keyboard: SoftKeyboard, view: View?) {
        keyboard.keyboardView!!.isShifted = false
        // Committing first keeps the text typed on the old layout in the editor instead of leaving
        // it as a composing region under a different layout.
        keyboard.commitTyped(keyboard.currentInputConnection)
        keyboard.clearComposingState()
        val currentKeyboard: LanguageKeyboard?
        val selectKeyboard = keyboard.keyboardView!!.keyboard
        if (selectKeyboard === keyboard.sinhalaKeyboard || selectKeyboard === keyboard.sinhalaShiftKeyboard || selectKeyboard === keyboard.qwertyKeyboard) {
            currentKeyboard = keyboard.qwertySinhalaKeyboard
        } else if (selectKeyboard === keyboard.qwertySinhalaKeyboard) {
            currentKeyboard = keyboard.sinhalaKeyboard
        } else if (selectKeyboard === keyboard.sinhalaSymbolsKeyboard) {
            currentKeyboard = keyboard.qwertySinhalaKeyboard
        } else {
            // Any other layout leaves the view unchanged, although the word has already been
            // committed above.
            if (selectKeyboard !== keyboard.symbolsKeyboard) return
            currentKeyboard = keyboard.sinhalaKeyboard
        }
        switchKeyboard(currentKeyboard)
    }

    override fun onStartInput(attribute: EditorInfo, restarting: Boolean) {
        super.onStartInput(attribute, restarting)
        Log.d("parul", "onStartInput number")
        // Runs before completionOn is reset below, so it still sees the previous field's
        // completion setting.
        updateCandidates()
        // A restart of the same field keeps held meta keys; a new field starts with none.
        if (!restarting) metaState = 0
        predictionEnabled = false
        completionOn = false
        completions = null
        // The class bits of inputType pick the layout: numbers, dates and phone numbers end on
        // sinhalaSymbolsKeyboard, while text and every other class end on sinhalaKeyboard, as the
        // last assignment in each branch is the one kept.
        when (attribute.inputType and InputType.TYPE_MASK_CLASS) {
            InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_DATETIME, InputType.TYPE_CLASS_PHONE -> {
                currentKeyboard = symbolsKeyboard
                currentKeyboard = sinhalaSymbolsKeyboard
            }
            InputType.TYPE_CLASS_TEXT -> {
                currentKeyboard = qwertyKeyboard
                currentKeyboard = qwertySinhalaKeyboard
                currentKeyboard = sinhalaShiftKeyboard
                currentKeyboard = sinhalaKeyboard
                predictionEnabled = true
                // Password, visible password, email, URI and filter fields turn prediction off, so
                // their characters are committed one by one without composing.
                val variation = attribute.inputType and InputType.TYPE_MASK_VARIATION
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    predictionEnabled = false
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    predictionEnabled = false
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS || variation == InputType.TYPE_TEXT_VARIATION_URI || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    predictionEnabled = false
                }
                // Fields that supply their own completions turn prediction off; the editor's
                // completions are shown only in fullscreen mode, through onDisplayCompletions.
                if (attribute.inputType and InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE != 0) {
                    predictionEnabled = false
                    completionOn = isFullscreenMode
                }
                updateShiftKeyState(attribute)
            }
            else -> {
                currentKeyboard = qwertyKeyboard
                currentKeyboard = qwertySinhalaKeyboard
                currentKeyboard = sinhalaKeyboard
                updateShiftKeyState(attribute)
            }
        }
        // currentKeyboard must be non-null here, which needs onInitializeInterface to have built
        // the layouts; the field's imeOptions are passed to the layout.
        currentKeyboard!!.setKeyboardFromOptions(
            resources,
            attribute.imeOptions
        )
    }

    override fun onFinishInput() {
        super.onFinishInput()
        // The composing buffers are emptied, not committed; with composing empty, updateCandidates
        // clears the bar unless completionOn is set.
        composing.setLength(0)
        composingWord.setLength(0)
        updateCandidates()
        // The next input view starts on sinhalaKeyboard unless onStartInput picks otherwise.
        currentKeyboard = sinhalaKeyboard
        if (keyboardView != null) {
            keyboardView!!.closing()
        }
    }

    override fun onStartInputView(attribute: EditorInfo, restarting: Boolean) {
        super.onStartInputView(attribute, restarting)
        // The emoji popup that is showing belongs to the old view, so it is closed first.
        if (::popupManager.isInitialized) popupManager.dismiss()
        // The input view is rebuilt on every start so a changed background choice gets its
        // matching layout; the old popup is dismissed above before popupManager is replaced.
        setInputView(onCreateInputView())
        dismissPopup()
        Log.d("pardip", " onStartInputView=> " + keyboardView!!.keyboard.isShifted)
        // metaKeysEnabled is fixed true, so the key preview follows the saved preference alone.
        keyboardView!!.isPreviewEnabled =
            if (sessionManager.isPreviewEnabled()!!) metaKeysEnabled else false
        val keyboardBg: String = sessionManager.getKeyboardBackground()
        Log.d("pardip keyboardBg", keyboardBg)
        // For the default background the layout's own backgrounds are kept; otherwise both views
        // take a resource named after the background string.
        if (ThemeUtils.matches(
                KeyboardData.getDefaultBackground(),
                sessionManager.getKeyboardBackground()
            )
        ) {
            keyboardView!!.keyboard = currentKeyboard
            keyboardView!!.closing()
        } else {
            // getIdentifier returns 0 when no resource has that name and type, and
            // setBackgroundResource(0) removes the background.
            keyboardView!!.setBackgroundResource(
                resources.getIdentifier(
                    keyboardBg,
                    "ColorDrawable",
                    packageName
                )
            )
            inputViewContainer!!.setBackgroundResource(
                resources.getIdentifier(
                    keyboardBg,
                    "drawable",
                    packageName
                )
            )
            keyboardView!!.keyboard = currentKeyboard
            keyboardView!!.closing()
        }
        // Runs last, after keyboardView holds currentKeyboard, because it changes icons on the
        // keys of the layout now shown.
        updateKeyboardTheme()
    }

    /**
     * Works in two passes: the run block colours the suggestion bar and settings icon from the
     * background name, then every key of the shown layout gets its icon for the light or dark
     * theme. The numbered image groups and unknown names leave the block through return@run and
     * skip setCandidateBackground, so only named colour themes reach it; for example "lipstick"
     * sets textColor to Lipstick_key_special_bg and the bar takes that colour.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateKeyboardTheme() {
        val bg = sessionManager.getKeyboardBackground()
        run {
            // Holds a colour resource id, not a colour; resources.getColor turns it into a colour
            // at the end of the block.
            var textColor = 0
            if (bg == "white") {
                textColor = R.color.bg
            } else if (bg == "black") {
                textColor = R.color.black_keyboard_bg_candidate
            } else if (bg == "wild_watermelon") {
                textColor = R.color.WildWatermelon
            } else if (bg == "west_side") {
                textColor = R.color.West_Side_key_special_bg
            } else if (bg == "purple_heart") {
                textColor = R.color.Purple_Heart_key_special_bg
            } else if (bg == "malachite") {
                textColor = R.color.Malachite
            } else if (bg == "malachite_font") {
                textColor = R.color.malachite_key_special_bg
            } else if (bg == "lipstick") {
                textColor = R.color.Lipstick_key_special_bg
            } else if (bg == "coral_red") {
                textColor = R.color.coral_red_key_special_bg
            } else if (bg == "back_westside") {
                textColor = R.color.West_Side_key_special_bg_black
            } else if (bg == "caribbean_green") {
                textColor = R.color.Caribbean_Green_special_bg
            } else if (bg == "keyboard_bg1" || bg == "keyboard_bg3" || bg == "keyboard_bg7" || bg == "keyboard_bg8"
                || bg == "keyboard_bg9" || bg == "keyboard_bg11"
            ) {
                candidateViewSug.setBackgroundColor(
                    resources.getColor(R.color.transparent)
                )
                settingApp.foreground =
                    resources.getDrawable(R.drawable.ic_setting_black)
                return@run
            } else if (bg == "keyboard_bg2" || bg == "keyboard_bg4" || bg == "keyboard_bg5" || bg == "keyboard_bg6" || bg == "keyboard_bg10" || bg == "keyboard_bg12") {
                candidateViewSug.setBackgroundColor(
                    resources.getColor(R.color.transparent)
                )
                settingApp.foreground =
                    resources.getDrawable(R.drawable.ic_setting_white)
                return@run
            } else {
                return@run
            }
            setCandidateBackground(resources.getColor(textColor))
        }
        // Keys come from keyboardView's current layout, so callers set the layout before calling
        // this.
        val mKey = keyboardView!!.keyboard
            .keys
        for (key in mKey) {
            val mKeyboardData: KeyboardData = KeyboardData
            // Light and dark themes are matched against values from KeyboardData; a background in
            // neither leaves every key icon as the layout defines it.
            if (ThemeUtils.matches(
                    mKeyboardData.getLightTheme(),
                    sessionManager.getKeyboardBackground()
                )
            ) {
                settingApp.foreground =
                    resources.getDrawable(R.drawable.ic_setting_black)
                // Code 10 is the newline character, so this is the Enter key.
                if (key.codes[0] == 10) {
                    key.icon =
                        resources.getDrawable(R.drawable.ic_keyboard_return)
                }
                // The -22 key flips between sinhalaKeyboard and sinhalaShiftKeyboard in onKey; its
                // icon is outlined on the base page and filled on the shift page.
                if (key.codes[0] == -22) {
                    val selectKeyboard = keyboardView!!.keyboard
                    if (selectKeyboard === sinhalaKeyboard) {
                        key.icon =
                            resources.getDrawable(R.drawable.ic_arrow_up_bold_outline)
                    }
                    if (selectKeyboard === sinhalaShiftKeyboard) {
                        key.icon =
                            resources.getDrawable(R.drawable.ic_arrow_up_bold)
                    }
                }
                // Keyboard.KEYCODE_SHIFT is -1; the icon ends outlined on qwertySinhalaKeyboard
                // and filled on every other layout, and handleShift later refines it from the
                // shifted state.
                if (key.codes[0] == -1) {
                    key.icon =
                        resources.getDrawable(R.drawable.ic_arrow_up_bold_outline)
                    key.icon = if (keyboardView!!.keyboard === qwertySinhalaKeyboard) {
                        resources.getDrawable(R.drawable.ic_arrow_up_bold_outline)
                    } else {
                        resources.getDrawable(R.drawable.ic_arrow_up_bold)
                    }
                }
                // Code 32 is the space character.
                if (key.codes[0] == 32) {
                    key.icon =
                        resources.getDrawable(R.drawable.ic_keyboard_space)
                }
                // Code -5 is Keyboard.KEYCODE_DELETE.
                if (key.codes[0] == -5) {
                    key.icon =
                        resources.getDrawable(R.drawable.ic_backspace)
                }
                // Code 400000 gets the settings icon in both themes.
                if (key.codes[0] == 400000) {
                    key.icon =
                        resources.getDrawable(R.drawable.ic_setting_black)
                }
                // Code 500000 is the key onKey uses to open the emoji popup.
                if (key.codes[0] == 500000) {
                    key.icon =
                        resources.getDrawable(R.drawable.ic_emoticon_outline)
                }
                // Code -101 is the key onKey uses to switch to the next input method.
                if (key.codes[0] == -101) {
                    key.icon =
                        resources.getDrawable(R.drawable.ic_web)
                }
            } else if (ThemeUtils.matches(
                    mKeyboardData.getDarkTheme(),
                    sessionManager.getKeyboardBackground()
                )
            ) {
                settingApp.foreground =
                    resources.getDrawable(R.drawable.ic_setting_white)
                if (key.codes[0] == 10) {
                    key.icon =
                        resources.getDrawable(R.drawable.ic_keyboard_return_white)
                }
                if (key.codes[0] == -22) {
                    val selectKeyboard = keyboardView!!.keyboard
                    if (selectKeyboard === sinhalaKeyboard) {
                        key.icon =
                            resources.getDrawable(R.drawable.ic_arrow_up_bold_outline_white)
                    }
                    if (selectKeyboard === sinhalaShiftKeyboard) {
                        key.icon =
                            resources.getDrawable(R.drawable.ic_arrow_up_bold_white)
                    }
                }
                if (key.codes[0] == -1) {
                    key.icon = if (keyboardView!!.keyboard === qwertySinhalaKeyboard) {
                        resources.getDrawable(R.drawable.ic_arrow_up_bold_outline_white)
                    } else {
                        resources.getDrawable(R.drawable.ic_arrow_up_bold_white)
                    }
                }
                if (key.codes[0] == 32) {
                    key.icon =
                        resources.getDrawable(R.drawable.ic_keyboard_space_white)
                }
                // Only the dark theme replaces the icon of Keyboard.KEYCODE_CANCEL (-3), the key
                // that onKey routes to handleClose.
                if (key.codes[0] == -3) {
                    key.icon =
                        resources.getDrawable(R.drawable.ic_keyboard_hide_white_24dp)
                }
                if (key.codes[0] == -5) {
                    key.icon =
                        resources.getDrawable(R.drawable.ic_backspace_white)
                }
                if (key.codes[0] == 400000) {
                    key.icon =
                        resources.getDrawable(R.drawable.ic_setting_white)
                }
                if (key.codes[0] == 500000) {
                    key.icon =
                        resources.getDrawable(R.drawable.ic_emoticon_outline_white)
                }
                if (key.codes[0] == -101) {
                    key.icon =
                        resources.getDrawable(R.drawable.ic_web_white)
                }
            }
        }
    }

    /**
     * Subtype changes are ignored; the layout depends only on the switches inside the keyboard.
     */
    override fun onCurrentInputMethodSubtypeChanged(subtype: InputMethodSubtype) {
    }

    override fun onUpdateSelection(
        oldSelStart: Int,
        oldSelEnd: Int,
        newSelStart: Int,
        newSelEnd: Int,
        candidatesStart: Int,
        candidatesEnd: Int
    ) {
        super.onUpdateSelection(
            oldSelStart,
            oldSelEnd,
            newSelStart,
            newSelEnd,
            candidatesStart,
            candidatesEnd
        )
        // The composing word is kept only while both ends of the selection sit at the end of the
        // composing region. With composing at 10..13 and the user tapping at 5, newSelStart 5
        // differs from candidatesEnd 13, so the buffers are dropped and finishComposingText leaves
        // the shown text in place as ordinary text.
        if (composing.length > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            composing.setLength(0)
            composingWord.setLength(0)
            updateCandidates()
            val ic = currentInputConnection
            ic?.finishComposingText()
        }
    }

    /**
     * Commits a whole text from a key label, first committing any composing word so the new text
     * follows it; the batch edit makes both commits one editor update.
     */
    override fun onText(text: CharSequence) {
        if (predictionEnabled) {
            Log.d("keyboard", "on text call => $text ")
        }
        try {
            val ic = currentInputConnection ?: return
            ic.beginBatchEdit()
            if (composing.length > 0) {
                commitTyped(ic)
            }
            ic.commitText(text, 1)
            ic.endBatchEdit()
            // Shift is recomputed because the cursor has moved past the new text.
            updateShiftKeyState(currentInputEditorInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acts only when completionOn is set. The raw array is kept in completions so a picked
     * position maps back to its CompletionInfo, and a null array clears the bar.
     */
    @SuppressLint("LongLogTag")
    override fun onDisplayCompletions(n: Array<CompletionInfo?>?) {
        Log.d("Sinhala : mCompletionOn", "" + completionOn)
        if (completionOn) {
            completions = n
            if (n == null) {
                setSuggestions(null, false, false)
                return
            }
            val stringList: MutableList<String> = ArrayList()
            for (ci in n) {
                Log.d("Sinhala : completions", Arrays.toString(n))
                if (ci != null) stringList.add(ci.text.toString())
                Log.d("SoftSinhala", "SUGGESTIONS: completion " + ci!!.text)
            }
            Log.d("SoftSinhala", "SUGGESTIONS: stringList $stringList")
            setSuggestions(stringList, true, true)
        }
    }

    /**
     * Builds a new adapter for every list, with clicks going to pickSuggestionAt, and remembers
     * the list for that method's non-completion path. The candidate view and recycler are updated
     * only after onCreateCandidatesView has created candidateView; before that the list is stored
     * but nothing is shown.
     */
    @SuppressLint("LongLogTag")
    fun setSuggestions(
        suggestions: List<String>?,
        completions: Boolean,
        typedWordValid: Boolean
    ) {
        try {
            Log.d("keyboard", "setSuggestions call $suggestions")
            val onSuggestionClickListener: SuggestionAdapter.OnSuggestionClickListener = object :
                SuggestionAdapter.OnSuggestionClickListener {
                override fun onSuggestionClick(view: View?, position: Int) {
                    try {
                        pickSuggestionAt(position)
                    } catch (e: Exception) {
                    }
                }
            }
            suggestionListAdapter =
                SuggestionAdapter(applicationContext, suggestions, onSuggestionClickListener)
            Log.d("SinhalaStatus", "setSuggestions call")
            this.suggestions = suggestions
            if (candidateView != null) {
                // Both views get the same list; the completions and typedWordValid flags go only
                // to the candidate view.
                candidateView!!.setCandidates(suggestions, completions, typedWordValid)
                suggestionRecyclerView.adapter = suggestionListAdapter
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setCandidateBackground(color: Int) {
        candidateViewSug.setBackgroundColor(color)
    }

    /**
     * Picks the first entry; swipeRight is its caller.
     */
    fun pickDefaultCandidate() {
        Log.d("keyboard :", "pickDefaultCandidate")
        pickSuggestionAt(0)
    }

    /**
     * In completion mode, commits the editor's own CompletionInfo at the index. Otherwise,
     * replaces the whole composing word with suggestions[index] and commits it through
     * commitTyped. An index outside suggestions, or a null list, throws inside the try and is only
     * logged, leaving the text as it was; with nothing composing and completion off, a pick does
     * nothing.
     */
    fun pickSuggestionAt(index: Int) {
        try {
            if (completionOn && completions != null && index >= 0 && index < completions!!.size) {
                val ci = completions!![index]
                currentInputConnection.commitCompletion(ci)
                if (candidateView != null) {
                    candidateView!!.clearCandidates()
                }
                // Shift is recomputed because the cursor now sits after the committed completion.
                updateShiftKeyState(currentInputEditorInfo)
            } else if (composing.length > 0) {
                // The whole composing word is replaced, so a candidate built by updateCandidates
                // already carries the earlier letters of the word.
                composing.replace(0, composing.length, suggestions!![index])
                val mConnection = currentInputConnection
                commitTyped(mConnection)
            }
        } catch (e: Exception) {
            Log.d("Sinhala : error", "" + e.message)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (predictionEnabled) {
            Log.d("Keyboard : ", "KEYCODE onKeyDown: $lastKeyCode")
            Log.d("Keyboard : ", "KEYCODE keyCode: $keyCode")
        }
        when (keyCode) {
            // Only the first Back press, not auto-repeats, is offered to the keyboard view; when
            // handleBack reports it closed the view's popup, the press stops there.
            KeyEvent.KEYCODE_BACK -> if (event.repeatCount == 0 && keyboardView != null) {
                if (keyboardView!!.handleBack()) {
                    return true
                }
            }
            // Hardware delete goes to onKey only while a word is composing, so it trims the
            // composing text; otherwise the event passes to the editor.
            KeyEvent.KEYCODE_DEL -> if (composing.length > 0 || composing.length > 0) {
                onKey(Keyboard.KEYCODE_DELETE, null)
                return true
            }
            // Returning false without calling super leaves Enter unhandled by the keyboard.
            KeyEvent.KEYCODE_ENTER -> return false
            else -> if (metaKeysEnabled) {
                // Alt+Space is consumed whenever a connection exists, with no further action.
                if (keyCode == KeyEvent.KEYCODE_SPACE && event.metaState and KeyEvent.META_ALT_ON != 0) {
                    val ic = currentInputConnection
                    if (ic != null) {
                        return true
                    }
                }
                // Other keys go through handleMetaKeyEvent only when prediction is on; a false
                // result falls through to super.
                if (predictionEnabled && handleMetaKeyEvent(keyCode, event)) {
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (metaKeysEnabled && predictionEnabled) {
            // Releases are fed to MetaKeyKeyListener so a held Shift or Alt is cleared in
            // metaState.
            metaState =
                MetaKeyKeyListener.handleKeyUp(metaState, keyCode, event)
            Log.d("onKeyUp", "mMetaState")
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Turns a hardware key into a character through MetaKeyKeyListener: the press is folded into
     * metaState, the character is read under that state, then one-shot modifiers are released. A
     * zero character or a missing connection returns false, so the event goes on to the editor.
     */
    private fun handleMetaKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        metaState =
            MetaKeyKeyListener.handleKeyDown(metaState, keyCode, event)
        var c =
            event.getUnicodeChar(MetaKeyKeyListener.getMetaState(metaState))
        metaState =
            MetaKeyKeyListener.adjustMetaAfterKeypress(metaState)
        val ic = currentInputConnection
        if (c == 0 || ic == null) {
            return false
        }
        // A dead accent key sets the COMBINING_ACCENT bit; masking leaves only the accent's code
        // point.
        if (c and KeyCharacterMap.COMBINING_ACCENT != 0) {
            c = c and KeyCharacterMap.COMBINING_ACCENT_MASK
        }
        // The last composing character is passed to getDeadChar as the accent and c as the base
        // character; a nonzero result replaces that last character with the combined one.
        if (composing.length > 0) {
            val composed =
                KeyEvent.getDeadChar(composing[composing.length - 1].code, c)
            if (composed != 0) {
                c = composed
                composing.setLength(composing.length - 1)
            }
        }
        // The character enters the same onKey path as a soft key, so sound, separators and
        // composing behave alike.
        onKey(c, null)
        return true
    }

    /** Helper function to commit any text being composed in to the editor.  */
    private fun commitTyped(inputConnection: InputConnection) {
        try {
            if (composing.length > 0) {
                // A newCursorPosition of 1 puts the cursor after the committed text; both buffers
                // are then cleared, and updateCandidates, seeing an empty composing word, clears
                // the bar unless completionOn is set.
                inputConnection.commitText(composing, 1)
                composing.setLength(0)
                composingWord.setLength(0)
                Log.d("SinhalaStatus", "commitTyped")
                updateCandidates()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes one character from the composing word or, with nothing composing, sends a Delete key
     * to the editor, then rebuilds database suggestions from the word left before the cursor.
     */
    private fun deleteCharacter() {
        try {
            val length = composing.length
            var s: String = ""
            if (length > 1) {
                // With composing "abc" (length 3), the last character is removed and "ab" stays
                // composing.
                composing.delete(length - 1, length)
                currentInputConnection.setComposingText(composing, 1)
                // The Latin letters can't be cut to match, so the rest is kept and the next
                // letters start a new word.
                if (keyboardView!!.keyboard === qwertySinhalaKeyboard) {
                    currentInputConnection.finishComposingText(); composing.setLength(0); composingWord.setLength(0)
                }
                s = "if (length > 1)"
            } else if (length > 0) {
                composing.setLength(0)
                composingWord.setLength(0)
                currentInputConnection.commitText("", 0)
                s = "else if (length > 0)"
            } else {
                // With nothing composing, a Delete press and release go straight to the editor.
                sendKeyDownUp(KeyEvent.KEYCODE_DEL)
                s = "else"
            }
            Log.d("rushika =>", s)
            updateShiftKeyState(currentInputEditorInfo)
            val text = currentInputConnection
            val editable = text!!.getExtractedText(ExtractedTextRequest(), 0).text.toString()
            // Reads up to the whole field's length of text before the cursor; when the deletion
            // went out as a key event (composing was empty), one more trailing character is
            // dropped from what was read.
            var newWord =
                text.getTextBeforeCursor(editable.length, 0).toString().dropLast(if (length > 0) 0 else 1)
            // When the field holds whitespace, only the part after the last space is kept, so "ab
            // cd" becomes "cd". If the whitespace is not a space, lastIndexOf gives -1 and
            // substring(0) keeps the whole text.
            if (containsWhitespace(editable)) {
                val index: Int = newWord.lastIndexOf(' ')
                newWord = newWord.substring(index + 1)
                Log.d("rushika space contain=>", newWord)
            } else {
                Log.d("rushika not space =>", "$newWord")
            }
            updateCandidatesAfterDelete(newWord)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tells the target layout whether to show the next-input-method key, as the system decides for
     * this window, then shows it and re-themes its icons. A null layout throws inside the try, so
     * the view keeps its current layout.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun switchKeyboard(selectKeyboard: LanguageKeyboard?) {
        try {
            val shouldSupportLanguageSwitchKey =
                inputMethodManager!!.shouldOfferSwitchingToNextInputMethod(imeWindowToken)
            selectKeyboard!!.setOfferSwitchingToNextInputMethod(
                shouldSupportLanguageSwitchKey
            )
            keyboardView!!.keyboard = selectKeyboard
            updateKeyboardTheme()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The service's window is a dialog, and its inner window's token is what InputMethodManager
     * takes to identify this input method; null until that dialog and window exist.
     */
    private val imeWindowToken: IBinder?
        get() {
            val dialog = window ?: return null
            val window = dialog.window ?: return null
            return window.attributes.token
        }

    /**
     * Does nothing in completion mode, where onDisplayCompletions feeds the bar, and clears the
     * bar when nothing is composing. Otherwise, by layout: the Sinhala pages show KeyboardData's
     * suggestion list after a database prefix search, the spell checker is asked for up to five
     * sentence suggestions, and on qwertySinhalaKeyboard candidates come from a transliteration
     * request when online or from the bundled JSON mapping when offline.
     */
    private fun updateCandidates() {
        try {
            Log.d("Sinhala", "updateCandidates")
            if (!completionOn) {
                var selectKeyboard: Keyboard? = null
                if (composing.length > 0) {
                    selectKeyboard = keyboardView!!.keyboard
                    Log.d("Sinhala ", "REQUESTING: $composing")
                    val cword = composing.toString()
                    if (selectKeyboard === sinhalaKeyboard || selectKeyboard === sinhalaShiftKeyboard) {
                        // The return value of searchByPrefix appears only in the log; the list
                        // shown is read from KeyboardData.
                        Log.d("Sinhala ", "found " + databaseHelper.searchByPrefix(cword))
                        setSuggestions(KeyboardData.getSuggestionList(), true, true)
                    }
                    if (spellCheckerSession != null) {
                        Log.d("Sinhala ", "found back")
                        Log.d("rushika ", "" + composing.toString())
                        // Asynchronous; replies arrive in onGetSentenceSuggestions, which shows
                        // them only while the selected language is ENG.
                        spellCheckerSession!!.getSentenceSuggestions(
                            arrayOf(TextInfo(composing.toString())),
                            5
                        )
                    }
                    if (selectKeyboard === qwertySinhalaKeyboard) {
                        // The last key's code point, used below as the key into the offline
                        // mapping.
                        val sword = String(
                            Character.toChars(
                                lastKeyCode
                            )
                        )
                        val mSinThis = composingWord.toString()
                        Log.d("Sinhala ", "word $mSinThis")
                        val mKeyboardData: KeyboardData = KeyboardData
                        // Candidates are shared with handleCharacter through KeyboardData, so they
                        // are cleared before being refilled.
                        mKeyboardData.getCandidates().clear()
                        if (mKeyboardData.isNetworkConnected(this)) {
                            // The query carries the language pair from KeyboardData and the Latin
                            // letters of composingWord, so the whole word is transliterated, not
                            // only the last letter.
                            val url =
                                mKeyboardData.transliterateUrl() + "/transliterate/indic?tlqt=1&langpair=en|" + mKeyboardData.getLanguagePair() + "&text=" + mSinThis + "%2C"
                            val request: Request<*> = SuggestionRequest(
                                url,
                                Response.Listener<String> { response ->
                                    Log.d("SinhalaStatusresponse", response!!)
                                    try {
                                        // The reply is a JSON array, and the loop leaves
                                        // suggestions on the "hws" array of its last object. The
                                        // list becomes composingWord first, then each entry of
                                        // that array, so picking position 0 commits the Latin
                                        // letters.
                                        if (response.isNotEmpty()) {
                                            mKeyboardData.getCandidates().clear()
                                            mKeyboardData.getCandidates().add(composingWord.toString())
                                            val array = JSONArray(response)
                                            val length = array.length()
                                            var suggestions: JSONArray? = null
                                            var k = 0
                                            while (k < length) {
                                                suggestions =
                                                    array.getJSONObject(k).getJSONArray("hws")
                                                k++
                                            }
                                            k = 0
                                            // An empty reply array leaves suggestions null and the
                                            // !! throws, caught below, so the bar keeps its
                                            // previous list.
                                            val len = suggestions!!.length()
                                            while (k < len) {
                                                mKeyboardData.getCandidates().add(suggestions[k].toString())
                                                Log.d(
                                                    "SinhalaStatusresponse",
                                                    "   $k    " + mKeyboardData.getCandidates()
                                                )
                                                k++
                                            }
                                            setSuggestions(mKeyboardData.getCandidates(), true, true)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }, Response.ErrorListener { error ->
                                Log.d(
                                    "SinhalaStatuserror",
                                    error.localizedMessage + "   ..  " + error.stackTrace[0]
                                )
                            }
                            )
                            Log.d("SinhalaStatusRequest", "" + request.toString())
                            AppController.getInstance().addToRequestQueue(request)
                            // The request runs later on the Volley queue, so the shared list stays
                            // empty here until its listener fills it.
                            mKeyboardData.getCandidates().clear()
                        } else if (selectKeyboard === qwertySinhalaKeyboard) {
                            // Offline, the JSON mapping gives the possible outputs for the last
                            // key pressed.
                            mKeyboardData.getCandidates().clear()
                            val dataObj = JSONObject(mKeyboardData.getJsonMapping())
                            // A key missing from the mapping throws JSONException, caught at the
                            // end, which leaves the bar unchanged.
                            val jsonarray = dataObj.getJSONArray(sword)
                            mKeyboardData.getCandidates().add(composingWord.toString())
                            Log.d("SinhalaStatus", "jsonarray" + jsonarray.length())
                            // Each candidate follows the letters typed before, as a pick replaces the whole word.
                            val before = composing.substring(0, composing.length - jsonarray[0].toString().length)
                            for (j in 0 until jsonarray.length()) {
                                mKeyboardData.getCandidates().add(before + jsonarray[j].toString())
                                Log.d(
                                    "SinhalaStatus",
                                    "" + mKeyboardData.getCandidates()
                                )
                            }
                            setSuggestions(KeyboardData.getCandidates(), true, true)
                        }
                    }
                } else {
                    Log.d("SinhalaStatus", "SUGGESTIONS: list else")
                    // With nothing composing, the bar is emptied.
                    setSuggestions(null, false, false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows database suggestions for the word left after a deletion, or clears the bar when that
     * word is blank. As in updateCandidates, the search result is only logged, and the list shown
     * comes from KeyboardData.
     */
    private fun updateCandidatesAfterDelete(newWord: String) {
        Log.d("rushika ", "updateCandidatesafterdelete")
        Log.d("rushika ", "" + newWord)
        try {
            if (newWord.trim().isNotBlank()) {
                Log.d(
                    "rawQuery ",
                    "found " + databaseHelper.searchByPrefix(
                        newWord
                    )
                )
                setSuggestions(KeyboardData.getSuggestionList(), true, true)
            } else {
                setSuggestions(null, true, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tests each character with Character.isWhitespace, so tabs and newlines count as well as
     * spaces; an empty string gives false.
     */
    fun containsWhitespace(s: String): Boolean {
        if (isNonEmpty(s)) {
            val len = s.length
            for (i in 0 until len) {
                if (Character.isWhitespace(s[i])) {
                    return true
                }
            }
        }
        return false
    }

    fun isNonEmpty(str: String?): Boolean {
        return str != null && str.length > 0
    }

    /**
     * Passes a separator on to the editor: 10, 13, KEYCODE_ENTER and KEYCODE_SEARCH all become an
     * Enter key event, ASCII digits become the matching digit key event, and any other code is
     * committed as text.
     */
    private fun sendKey(keyCode: Int) {
        try {
            if (predictionEnabled) {
                Log.d("keyboard", "$keyCode  sendkey")
            }
            when (keyCode) {
                10, 13, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_SEARCH -> sendKeyDownUp(KeyEvent.KEYCODE_ENTER)
                else -> {
                    // '5' is 53, so 53 - 48 + KEYCODE_0 gives KEYCODE_5.
                    if (keyCode >= 48 && keyCode <= 57) {
                        sendKeyDownUp(keyCode - '0'.code + KeyEvent.KEYCODE_0)
                    } else {
                        // lastKeyCode is committed, not keyCode; onKey sets both to the same code
                        // before calling here, and Character.toChars also covers code points above
                        // 0xFFFF.
                        currentInputConnection.commitText(
                            String(Character.toChars(lastKeyCode)), 1
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A full key press needs both a down and an up event; they go straight to the editor and
     * bypass the composing buffers.
     */
    private fun sendKeyDownUp(keyEventCode: Int) {
        currentInputConnection.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode))
        currentInputConnection.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyEventCode))
    }

    /**
     * Tests whether the code's character occurs in the word_separators resource; onKey checks this
     * before every other code, so a separator always commits the composing word first.
     */
    fun isWordSeparator(code: Int): Boolean {
        val separators = wordSeparators
        return separators!!.contains(code.toChar().toString())
    }

    fun dismissPopup() {
        if (getPopupManager() != null) {
            getPopupManager().dismiss()
        }
    }

    /**
     * Every press first plays the sound and vibration enabled in SoundPrefs, records lastKeyCode,
     * then dispatches in a fixed order: separators, delete, shift, cancel, the -22 page toggle,
     * -101, then -100 and -10 (no action beyond a log), mode change, 500000 for the emoji popup,
     * and any other code as a character. Any exception is logged and the key is dropped.
     */
    @SuppressLint("WrongConstant")
    override fun onKey(c: Int, keyCodes: IntArray?) {
        try {
            val mSoundPref: SoundPrefs = SoundPrefs.instance
            val mKeyboardData: KeyboardData = KeyboardData
            val isSoundPref = mSoundPref.isSoundEnabled(this)
            val isVibratePref = mSoundPref.isVibrateEnabled(this)
            if (isSoundPref) {
                mKeyboardData.playSound(applicationContext)
            }
            if (isVibratePref) {
                mKeyboardData.vibrate(applicationContext)
            }
            if (predictionEnabled) {
                Log.d("Keyboard : ", "KEYCODE: $c")
            }
            Log.d("Keyboard : ", "OnKey Press")
            val keyboard = keyboardView!!.keyboard
            // Set before any branch, because sendKey and updateCandidates read it while this press
            // is handled.
            lastKeyCode = c
            val code = c
            if (predictionEnabled) {
                Log.d("Keyboard : ", "KEYCODE: $code")
            }
            if (isWordSeparator(code)) {
                // The composing word is committed before the separator so the separator lands
                // after it.
                if (composing.length > 0) {
                    val mConnection = currentInputConnection
                    commitTyped(mConnection)
                }
                // Handle separator
                sendKey(code)
                updateShiftKeyState(currentInputEditorInfo)
            } else if (code == Keyboard.KEYCODE_DELETE) {
                deleteCharacter()
            } else if (code == Keyboard.KEYCODE_SHIFT) {
                handleShift()
            } else if (code == Keyboard.KEYCODE_CANCEL) {
                handleClose()
            } else if (code == -22) {
                // The -22 key only flips between the two Sinhala pages; on any other layout it
                // does nothing.
                if (keyboard === sinhalaKeyboard) {
                    switchKeyboard(sinhalaShiftKeyboard)
                } else if (keyboard === sinhalaShiftKeyboard) {
                    switchKeyboard(sinhalaKeyboard)
                }
            } else if (code == -101) {
                switchToNextInputMethod()
            } else if (code == -100) {
            } else if (code == -10) {
                Log.d("Sinhala : ", "Entry press1")
            } else if (code == Keyboard.KEYCODE_MODE_CHANGE) {
                // Mode change pairs each letter layout with its symbols page:
                // qwertySinhalaKeyboard with symbolsKeyboard, and both Sinhala pages with
                // sinhalaSymbolsKeyboard; from sinhalaSymbolsKeyboard it returns to the base
                // Sinhala page, not the shift page.
                if (keyboardView != null) {
                    if (keyboard === qwertySinhalaKeyboard) {
                        switchKeyboard(symbolsKeyboard)
                    } else if (keyboard === symbolsKeyboard) {
                        switchKeyboard(qwertySinhalaKeyboard)
                    } else if (keyboard === sinhalaSymbolsKeyboard) {
                        switchKeyboard(sinhalaKeyboard)
                    } else if (keyboard === sinhalaKeyboard || keyboard === sinhalaShiftKeyboard) {
                        switchKeyboard(sinhalaSymbolsKeyboard)
                    }
                }
            } else if (code == 500000) {
                // A new popup is anchored on keyboardView for each press and replaces
                // popupManager; its listeners commit picked emoji, send Delete and dismiss it.
                setPopupManager(KeyboardView2(keyboardView, this))
                getPopupManager().updateSize()
                getPopupManager().showPopup()
                getPopupManager().setCommitListener(CommitListener())
                getPopupManager().setOnKeyClickListener(DeleteKeyListener())
                getPopupManager().setOnPopupStateListener(PopupDismissListener())
            } else {
                handleCharacter(code, keyCodes)
            }
        } catch (e: Exception) {
            val suggestion = e.message
            e.printStackTrace()
            Log.d("Keyboard", "suggestion" + suggestion + Unit)
            e.printStackTrace()
        }
    }

    /**
     * popupManager is lateinit and first set in onCreateInputView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    fun getPopupManager(): KeyboardView2 {
        return popupManager
    }

    fun setPopupManager(popupManager: KeyboardView2) {
        this.popupManager = popupManager
    }

    /**
     * With prediction off, commits the character at once. With prediction on, it extends the
     * composing word by layout: on qwertySinhalaKeyboard the Latin letter joins composingWord and
     * is turned into Sinhala, online by a transliteration request and offline by the JSON mapping;
     * the Sinhala, qwerty and symbol layouts append the character itself, and any other layout
     * ignores it. The character is upper-cased first while the view is shown and shifted.
     */
    private fun handleCharacter(
        primaryCode: Int,
        keyCodes: IntArray?
    ) {
        try {
            var primaryCode = primaryCode
            val mKeyboardData = keyboardView!!.keyboard
            if (isInputViewShown) {
                if (keyboardView!!.isShifted) {
                    // Character.toUpperCase(int) works on code points and leaves characters
                    // without case, such as Sinhala letters, unchanged.
                    primaryCode = Character.toUpperCase(primaryCode)
                }
            }
            if (predictionEnabled) {
                val mKeyboard = keyboardView!!.keyboard
                if (mKeyboard === qwertySinhalaKeyboard) {
                    composingWord.append(primaryCode.toChar())
                    val mKeyboardData1: KeyboardData = KeyboardData
                    if (mKeyboardData1.isNetworkConnected(this)) {
                        Log.d("SinhalaStatus", "    network true  handleCharacter")
                        val word = String(Character.toChars(primaryCode))
                        val sinThis = composingWord.toString()
                        // The whole Latin word typed so far is sent on every key, so each reply
                        // transliterates the word, not only the latest letter.
                        val url =
                            mKeyboardData1.transliterateUrl() + "/transliterate/indic?tlqt=1&langpair=en|" + mKeyboardData1.getLanguagePair() + "&text=" + sinThis + "%2C"
                        val request: Request<*> = TransliterationRequest(
                            url,
                            Response.Listener<String> { response ->
                                Log.d("SinhalaStatusresponse", response!!)
                                Log.d("SinhalaStatusresponse", "Enter2")
                                mKeyboardData1.getCandidates().clear()
                                try {
                                    // On a non-empty reply, composing becomes the first entry of
                                    // the last object's "hws" array, the transliteration of the
                                    // whole word. For example, after three Latin letters the third
                                    // reply's first entry replaces whatever composing held.
                                    if (response.isNotEmpty()) {
                                        val array = JSONArray(response)
                                        val length = array.length()
                                        var suggestions1: JSONArray? = null
                                        var k = 0
                                        while (k < length) {
                                            suggestions1 =
                                                array.getJSONObject(k).getJSONArray("hws")
                                            Log.d("parul", suggestions1.toString())
                                            k++
                                        }
                                        mKeyboardData1.getCandidates().clear()
                                        val len = suggestions1!!.length()
                                        for (k in 0 until len) {
                                            mKeyboardData1.getCandidates()
                                                .add(suggestions1[k].toString())
                                            Log.d(
                                                "SinhalaStatusresponse",
                                                "   $k    " + mKeyboardData1.getCandidates()
                                            )
                                        }
                                        if (composing.length > 0) {
                                            composing.setLength(0)
                                            composing.append(mKeyboardData1.getCandidates()[0])
                                            currentInputConnection.setComposingText(composing, 1)
                                        } else {
                                            composing.append(mKeyboardData1.getCandidates()[0])
                                            currentInputConnection.setComposingText(composing, 1)
                                        }
                                        // updateCandidates then sends a second request for the
                                        // suggestion bar, since the network is still up.
                                        updateCandidates()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }, Response.ErrorListener { error ->
                                Log.d(
                                    "SinhalaStatuserror",
                                    error.localizedMessage + "   ..  " + error.stackTrace[0]
                                )
                            }
                        )
                        Log.d("SinhalaStatusRequest", "" + request.toString())
                        //Adding request to request queue
                        AppController.getInstance().addToRequestQueue(request)
                        // Returns before the updateCandidates call at the end; the response
                        // listener calls it once the reply arrives, and composing stays unchanged
                        // until then.
                        return
                    } else {
                        // The mapping is keyed by the lower-case letter; its first entry is
                        // appended to composing as the default output, and updateCandidates then
                        // builds the bar from the same mapping.
                        val word = String(Character.toChars(primaryCode)).lowercase(Locale.getDefault())
                        val dataobj = JSONObject(mKeyboardData1.getJsonMapping())
                        val jsonarray = dataobj.getJSONArray(word)
                        Log.d("SinhalaStatus", "jsonarray" + jsonarray.length())
                        mKeyboardData1.getCandidates().clear()
                        for (i in 0 until jsonarray.length()) {
                            mKeyboardData1.getCandidates()
                                .add(jsonarray[i].toString())
                            Log.d("SinhalaStatus", "" + mKeyboardData1.getCandidates())
                        }
                        // An empty mapping array makes getCandidates()[0] throw; the exception is
                        // caught below and logged, and nothing is appended.
                        composing.append(mKeyboardData1.getCandidates()[0])
                        currentInputConnection.setComposingText(composing, 1)
                    }
                } else if (mKeyboard === sinhalaKeyboard || mKeyboard === sinhalaShiftKeyboard) {
                    composing.append(primaryCode.toChar())
                    currentInputConnection.setComposingText(composing, 1)
                } else if (mKeyboard === qwertyKeyboard) {
                    composing.append(primaryCode.toChar())
                    currentInputConnection.setComposingText(composing, 1)
                } else if (mKeyboard === symbolsKeyboard || mKeyboard === sinhalaSymbolsKeyboard) {
                    composing.append(primaryCode.toChar())
                    currentInputConnection.setComposingText(composing, 1)
                } else {
                    return
                }
                // Reached for every appending layout, so the bar follows the new composing text.
                updateCandidates()
            } else {
                // With prediction off, each key is committed at once, so composing stays empty and
                // onUpdateSelection has nothing to reset.
                currentInputConnection.commitText(primaryCode.toChar().toString(), 1)
            }
        } catch (e: Exception) {
            Log.d("Keyboard", "" + e.message)
        }
    }

    /**
     * Commits the composing word before hiding so it stays in the editor, then asks the framework
     * to hide the window and closes the view's popups.
     */
    private fun handleClose() {
        val mConnection = currentInputConnection
        commitTyped(mConnection)
        requestHideSelf(0)
        keyboardView!!.closing()
    }

    private fun switchToNextInputMethod() {
        // false lets the switch go to any enabled input method, not only this one's subtypes.
        inputMethodManager!!.switchToNextInputMethod(imeWindowToken, false /* onlyCurrentIme */)
    }

    /**
     * Flips shiftState, then sets the view's shift: when shiftState became true the view is
     * shifted, and when it became false the view's current shift is inverted. Starting unshifted,
     * one press gives shiftState true and a shifted view; a second gives shiftState false and
     * flips the view back to unshifted. It then redraws the Keyboard.KEYCODE_SHIFT (-1) icon for
     * the theme: on qwertySinhalaKeyboard outlined when unshifted and filled when shifted, on
     * other layouts always filled.
     */
    private fun handleShift() {
        try {
            if (keyboardView == null) {
                return
            }
            toggleShiftState()
            keyboardView!!.isShifted = if (shiftState) true else !keyboardView!!.isShifted
            val keys = keyboardView!!.keyboard
                .keys
            for (key in keys) {
                val mKeyboardData: KeyboardData = KeyboardData
                if (ThemeUtils.matches(
                        mKeyboardData.getLightTheme(),
                        sessionManager.getKeyboardBackground()
                    )
                ) {
                    if (key.codes[0] != -1) continue
                    key.icon =
                        if (keyboardView!!.keyboard === qwertySinhalaKeyboard) {
                            if (!keyboardView!!.isShifted) {
                                resources.getDrawable(R.drawable.ic_arrow_up_bold_outline)
                            } else {
                                resources.getDrawable(R.drawable.ic_arrow_up_bold)
                            }
                        } else {
                            resources.getDrawable(R.drawable.ic_arrow_up_bold)
                        }
                } else if (ThemeUtils.matches(
                        mKeyboardData.getDarkTheme(),
                        sessionManager.getKeyboardBackground()
                    )
                ) {
                    if (key.codes[0] == -1) {
                        key.icon =
                            if (keyboardView!!.keyboard === qwertySinhalaKeyboard) {
                                if (!keyboardView!!.isShifted) {
                                    resources.getDrawable(R.drawable.ic_arrow_up_bold_outline_white)
                                } else {
                                    resources.getDrawable(R.drawable.ic_arrow_up_bold_white)
                                }
                            } else {
                                resources.getDrawable(R.drawable.ic_arrow_up_bold_white)
                            }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun toggleShiftState() {
        shiftState = !shiftState
    }

    /**
     * Applies shift only on qwertyKeyboard and qwertySinhalaKeyboard: the view is shifted if
     * shiftState is set or the editor reports a nonzero caps mode at the cursor for the field's
     * input type, such as at the start of a sentence in a field that asks for sentence capitals.
     * Fields of TYPE_NULL never auto-shift, and other layouts are left as they are.
     */
    @SuppressLint("LongLogTag")
    private fun updateShiftKeyState(attr: EditorInfo?) {
        try {
            Log.d("updateShiftKeyState : mQwertyKeyboard 1", "" + qwertyKeyboard!!)
            if (attr != null && keyboardView != null && qwertyKeyboard === keyboardView!!.keyboard) {
                val ei = currentInputEditorInfo
                val caps = if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                    currentInputConnection.getCursorCapsMode(attr.inputType)
                } else {
                    0
                }
                keyboardView!!.setShifted(shiftState || caps != 0)
            }
            if (attr != null && keyboardView != null && qwertySinhalaKeyboard === keyboardView!!.keyboard) {
                val ei = currentInputEditorInfo
                val caps = if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                    currentInputConnection.getCursorCapsMode(attr.inputType)
                } else {
                    0
                }
                keyboardView!!.setShifted(if (shiftState || caps != 0) true else false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compares the component stored in the secure DEFAULT_INPUT_METHOD setting with this service's
     * component, matching package and class names; any failure while reading or parsing it counts
     * as false.
     */
    fun isDefaultInputMethod(): Boolean {
        return try {
            val selected = Settings.Secure.getString(
                this.applicationContext.contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD
            )
            val def = ComponentName.unflattenFromString(selected)
            val current = ComponentName(
                this.applicationContext,
                SoftKeyboard::class.java
            )
            current == def
        } catch (e: Exception) {
            false
        }
    }

    fun getWordBar(): View {
        return wordBar
    }

    fun setWordBar(wordBar: View) {
        this.wordBar = wordBar
    }

    /**
     * Clears only the shared candidate and suggestion lists in KeyboardData; the composing buffers
     * are left as they are.
     */
    fun clearComposingState() {
        val mKeyboardData: KeyboardData = KeyboardData
        mKeyboardData.getCandidates().clear()
        mKeyboardData.getSuggestionList().clear()
    }

    override fun swipeLeft() {
        Log.d("SoftKeyboard", "Swipe left")
        // A left swipe deletes in the same way as the delete key.
        deleteCharacter()
    }

    override fun swipeRight() {
        Log.d("SoftKeyboard", "Swipe right")
        // Picks the first suggestion only when the bar can hold suggestions for this field.
        if (completionOn || predictionEnabled) {
            pickDefaultCandidate()
        }
    }

    override fun swipeDown() {
        // Dismisses the emoji popup, then commits and hides in the same way as the cancel key.
        getPopupManager().dismiss()
        handleClose()
    }

    override fun swipeUp() {
    }

    override fun onPress(keyCode: Int) {}
    override fun onRelease(keyCode: Int) {}

    /**
     * Flattens the suggestions of every SuggestionsInfo of every sentence into one list, ignoring
     * offsets and lengths, and shows it only when KeyboardData's selected language is ENG;
     * otherwise the reply is discarded.
     */
    override fun onGetSentenceSuggestions(results: Array<SentenceSuggestionsInfo>) {
        try {
            Log.d("SoftKeyboard", "onGetSentenceSuggestions")
            val suggestionList: MutableList<String> = ArrayList()
            for (ssi in results) {
                for (j in 0 until ssi.suggestionsCount) {
                    dumpSuggestionsInfo(
                        suggestionList,
                        ssi.getSuggestionsInfoAt(j),
                        ssi.getOffsetAt(j),
                        ssi.getLengthAt(j)
                    )
                }
            }
            Log.d("SoftKeyboard", "SUGGESTIONS: sb $suggestionList")
            if (KeyboardData.getSelectedLanguage() == "ENG") {
                setSuggestions(suggestionList, true, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replies from the single-word API are only written to the log.
     */
    override fun onGetSuggestions(results: Array<SuggestionsInfo>) {
        val builder = StringBuilder()
        try {
            for (result in results) {
                val count = result.suggestionsCount
                builder.append('\n')
                for (j in 0 until count) {
                    builder.append("," + result.getSuggestionAt(j))
                }
                builder.append(" ($count)")
            }
            Log.d("SoftKeyboard", "SUGGESTIONS: $builder")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Appends every suggestion of one SuggestionsInfo to list in order; offset and length are not
     * used.
     */
    private fun dumpSuggestionsInfo(
        list: MutableList<String>,
        si: SuggestionsInfo,
        offset: Int,
        length: Int
    ) {
        try {
            Log.d("SoftKeyboard", " dump$si")
            for (j in 0 until si.suggestionsCount) {
                val suggestion: String = si.getSuggestionAt(j)
                list.add(suggestion)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These setters and the getters below expose the lateinit view and helper fields; a getter
     * called before its field is set throws UninitializedPropertyAccessException.
     */
    fun setChangeKeyboardSwitch(changeKeyboardSwitch: Switch) {
        this.changeKeyboardSwitch = changeKeyboardSwitch
    }

    fun setCandidateViewSug(candidateViewSug: LinearLayout) {
        this.candidateViewSug = candidateViewSug
    }

    fun setMainLayoutInflater(mainLayoutInflater: LayoutInflater) {
        this.mainLayoutInflater = mainLayoutInflater
    }

    fun setSuggestionRecyclerView(suggestionRecyclerView: RecyclerView) {
        this.suggestionRecyclerView = suggestionRecyclerView
    }

    fun setSuggestionListAdapter(suggestionListAdapter: SuggestionAdapter) {
        this.suggestionListAdapter = suggestionListAdapter
    }

    fun setHorizontalLayoutManager(horizontalLayoutManager: LinearLayoutManager) {
        this.horizontalLayoutManager = horizontalLayoutManager
    }

    fun getChangeKeyboardSwitch(): Switch {
        return changeKeyboardSwitch
    }

    fun getCandidateViewSug(): LinearLayout {
        return candidateViewSug
    }

    fun getMainLayoutInflater(): LayoutInflater {
        return mainLayoutInflater
    }

    fun getSuggestionRecyclerView(): RecyclerView {
        return suggestionRecyclerView
    }

    fun getSuggestionListAdapter(): SuggestionAdapter {
        return suggestionListAdapter
    }

    fun getHorizontalLayoutManager(): LinearLayoutManager {
        return horizontalLayoutManager
    }

    fun setDatabaseHelper(databaseHelper: DatabaseHelper) {
        this.databaseHelper = databaseHelper
    }

    fun getDatabaseHelper(): DatabaseHelper {
        return databaseHelper
    }

    fun setSettingApp(settingApp: ImageView) {
        this.settingApp = settingApp
    }

    fun getSettingApp(): ImageView {
        return settingApp
    }

    fun setSessionManager(sessionManager: KeyboardLayout) {
        this.sessionManager = sessionManager
    }

    fun getSessionManager(): KeyboardLayout {
        return sessionManager
    }

    companion object {
        /**
         * Fixed true, so every metaKeysEnabled check in this class passes.
         */
        private val metaKeysEnabled = true
        private val noKeyCode = -1
    }

    /**
     * Same GET request as StringRequest, but the body is always decoded as UTF-8 instead of with
     * the charset StringRequest takes from the response headers, so Sinhala text in the reply
     * keeps its characters. Cache headers are still parsed for Volley's cache; handleCharacter
     * uses this request to fill the composing text.
     */
    private class TransliterationRequest internal constructor(
        url: String?,
        listener: Response.Listener<String>,
        errorListener: Response.ErrorListener
    ) :
        StringRequest(
            Request.Method.GET, url, listener, errorListener
        ) {
        override fun parseNetworkResponse(response: NetworkResponse): Response<String?>? {
            var strUTF8: String? = null
            try {
                strUTF8 = String(response.data, Charset.forName("UTF-8"))
                Log.d("SinhalaStatusstrUTF8", "" + strUTF8)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            return Response.success(strUTF8, HttpHeaderParser.parseCacheHeaders(response))
        }
    }

    /**
     * Decodes its reply as UTF-8 in the same way as TransliterationRequest; updateCandidates uses
     * it for the suggestion bar request.
     */
    private class SuggestionRequest internal constructor(
        url: String?,
        listener: Response.Listener<String>,
        errorListener: Response.ErrorListener
    ) :
        StringRequest(
            Request.Method.GET, url, listener, errorListener
        ) {
        override fun parseNetworkResponse(response: NetworkResponse): Response<String?>? {
            var strUTF8: String? = null
            try {
                strUTF8 = String(response.data, Charset.forName("UTF-8"))
                Log.d("SinhalaStatusstrUTF8", "" + strUTF8)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            return Response.success(strUTF8, HttpHeaderParser.parseCacheHeaders(response))
        }
    }

    /**
     * Makes sure the popup is closed when it reports itself dismissed; index changes are ignored.
     */
    inner class PopupDismissListener : KeyboardView2.OnPopupStateListener {
        override fun onPopupIndexChanged(position: Int) {
        }

        override fun onPopupDismissed() {
            if (getPopupManager().isShowing) {
                getPopupManager().dismiss()
            }
        }
    }

    /**
     * The emoji panel's backspace sends a Delete key event straight to the editor, so it removes
     * text already in the field without touching the composing buffers.
     */
    inner class DeleteKeyListener : KeyboardView2.OnKeyClickListener {
        override fun onBackspaceClick(view: View) {
            currentInputConnection.sendKeyEvent(
                KeyEvent(
                    0,
                    0,
                    0,
                    KeyEvent.KEYCODE_DEL,
                    0,
                    0,
                    0,
                    0,
                    6
                )
            ) //post ime delete key event
        }
    }

    /**
     * Commits any composing word first so the picked emoji lands after it and not inside the
     * composing region; a null pick is ignored.
     */
    inner class CommitListener : EmojiGridView.CandidatePanelListener {
        override fun onCandidateSelected(suggestion: Suggestion?) {
            if (suggestion != null) {
                try {
                    commitTyped(currentInputConnection)
                    currentInputConnection.commitText(suggestion.getText(), 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
