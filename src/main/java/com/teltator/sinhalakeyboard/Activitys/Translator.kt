/*
 * Runs a translation screen that carries its own on-screen Sinhala and Latin keyboard and writes
 * every keystroke through inputConnection, which is taken straight from the MyEditText. Most key
 * clicks reach onClick, which looks up the key's text in the KeyboardData map for the current
 * keyboardMode, commits it, and refreshes the suggestion strip through showSuggestions. In Latin
 * modes the typed letters go to a transliteration endpoint through Volley, or to a bundled JSON
 * table when offline, and the reply decides what gets committed. The five layout functions relabel
 * the same Button fields and set keyboardMode, so a key's label and its map entry must change
 * together. onCreate must bind the views, create sessionManager and find the containers before
 * initViews runs, because initViews ends by applying the theme, which reads all of them.
 */
package com.teltator.sinhalakeyboard.Activitys

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.Intent
import android.database.SQLException
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.ClipboardManager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.SuggestionAdapter
import app.database.DatabaseHelper
import app.spans.prefs.DialogState
import app.spans.prefs.KeyboardData
import app.spans.prefs.KeyboardLayout
import app.spans.prefs.SoundPrefs
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.teltator.sinhalakeyboard.R
import com.teltator.sinhalakeyboard.Utils.AppController
import com.teltator.sinhalakeyboard.Utils.MyEditText
import emoji.EmojiGridView
import emoji.KeyboardView2
import model.Suggestion
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Locale
import java.util.Objects
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError as r
import com.android.volley.VolleyError as ResponseException
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.params.HttpProtocolParams
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import prefs.PreferenceLoader

/**
 * Activity with an in-app keyboard: a Sinhala/English layout toggle, an emoji popup feeding the
 * editor, and clipboard copy.
 * This activity receives click and text-to-speech init callbacks. The function shown here restyles
 * every keyboard key for the current theme, and it must run again after any theme change to
 * refresh them.
 * Most keys share this activity's onClick; shift, mode toggle, space, the ABC key and the
 * space-row container get their own lambdas below. TTS readiness arrives through onInit.
 * Activity that turns key clicks into edits on inputConnection. It routes each key through
 * keyboardMode and refreshes the Sinhala or English suggestion list.
 */
class Translator : AppCompatActivity(), View.OnClickListener, TextToSpeech.OnInitListener {

    /**
     * Field names do not match the labels these keys get: each field's text is set per layout
     * below, so a key's position, not its name, decides what it shows. For example, backButton
     * shows "3" and backspaceButton shows "}".
     */
    // Buttons row1 keys
    private lateinit var atButton: Button
    private lateinit var btnHash: Button
    private lateinit var btnDollar: Button
    private lateinit var backspaceButton2: Button
    private lateinit var btnQuestion: Button
    private lateinit var ampersandButton: Button
    private lateinit var btnOpenParen: Button
    private lateinit var btnCloseParen: Button
    private lateinit var btnCurlyOpen: Button
    private lateinit var backspaceButton: Button

    // Buttons row2 keys
    private lateinit var btnExclamation: Button
    private lateinit var btnDoubleQuote: Button
    private lateinit var apostropheButton: Button
    private lateinit var btnColon: Button
    private lateinit var btnSemicolon: Button
    private lateinit var btnDegree: Button
    private lateinit var btnLessThan: Button
    private lateinit var btnGreaterThan: Button
    private lateinit var btnUnderscore: Button
    private lateinit var btnSlash: Button

    // Buttons row3 keys
    private lateinit var asteriskButton: Button
    private lateinit var btnMinus: Button
    private lateinit var btnPlus: Button
    private lateinit var btnDivide: Button
    private lateinit var btnPercent: Button
    private lateinit var btnEquals: Button
    private lateinit var btnPipe: Button

    // Buttons row4 keys
    private lateinit var btnSinhalaKa: Button
    private lateinit var commaButton: Button
    private lateinit var spaceButton: Button
    private lateinit var abcKey: Button
    private lateinit var periodButton: Button

    // Number row keys and images
    private lateinit var btnHiddenC: Button
    private lateinit var btnDanda: Button
    private lateinit var backButton: Button
    private lateinit var btnDigit1: Button
    private lateinit var btnDigit2: Button
    private lateinit var btnDigit4: Button
    private lateinit var btnDigit5: Button
    private lateinit var btnDigit6: Button
    private lateinit var btnDigit7: Button
    private lateinit var btnDigit8: Button
    private lateinit var btnDigit9: Button
    private lateinit var btnDigit0: Button
    private lateinit var arrowUpImage: ImageView
    private lateinit var imageArrowDown: ImageView
    private lateinit var backspaceImage: ImageView

    // Keys at the end of the letter rows, shown only in the shift layout
    private lateinit var row1Button: Button
    private lateinit var row11Button: Button
    private lateinit var row21Button: Button

    private lateinit var keyboardContainer: LinearLayout
    private lateinit var bottomBar: LinearLayout
    private lateinit var emojiButton: ImageView
    lateinit var recyclerSuggestions: RecyclerView
    private lateinit var closeImage: ImageView    //Close Image
    private lateinit var imageBackspace: ImageView
    private lateinit var imageEnter: ImageView
    private lateinit var imageMic: ImageView
    private lateinit var copyInputImage: ImageView
    private lateinit var copyOutputImage: ImageView
    private lateinit var imageCopy: ImageView
    private lateinit var btnDigit3: Button
    private lateinit var row31Button: Button
    private lateinit var mButton1: Button
    private lateinit var mButton2: Button
    private lateinit var mButton3: Button
    private lateinit var mButton4: Button
    private lateinit var mButton5: Button
    private lateinit var mButton6: Button
    private lateinit var mButton7: Button
    private lateinit var mButton8: Button
    private lateinit var mButton9: Button
    private lateinit var mButton0: Button
    /**
     * Cursor offset kept next to the editor state; nothing shown in this class writes it after the
     * initial zero.
     */
    private var cursorPosition: Int = 0

    // Other properties
    private var isShiftOn: Boolean = false
    /**
     * Container around the backspace icon; applyKeyboardTheme gives it the special-key drawable so
     * it matches the other function keys.
     */
    lateinit var deleteButtonLayout: LinearLayout
    lateinit var buttonEmojiLayout: LinearLayout
    /**
     * Starts as "Sinhala". showNumberKeyboard sets "English_No" and showLetterKeyboard sets "ABC".
     * Starts as "Sinhala", the same value showSinhalaKeyboard writes.
     * Starts in Sinhala mode, so commitSpace clears the Sinhala suggestions until the mode
     * changes.
     * Modes handled by onClick are "Sinhala", "Sinhala_Shift", "Sinhala_No", "English_No", "abc"
     * and "ABC". Any other value leaves composingText unchanged, so the previous text is committed
     * again.
     */
    private var keyboardMode = "Sinhala" // Current keyboard mode

    /**
     * Word that ends at the cursor, as last computed by extractCurrentWord. For "hello wor|" it is
     * "wor". The delete branch, the typing branch and the suggestion picker each recompute it
     * before they use it, because the editor may have changed since the last call.
     */
    private var currentWord: String = ""
    private var pendingText: String = ""
    /**
     * Prefix of every Log tag in this class. The companion functions take the Translator as an
     * argument so that they can build their tags from it too.
     */
    private var logTag = "Sinhala : "
    /**
     * Its contents become suggestion 0 in the suggestion list.
     * Holds the word being typed; a language toggle empties it.
     * Holds the Latin letters of the English word being typed, for example "ama" after a, m, a. It
     * is the text sent for transliteration and the first offline suggestion.
     */
    private val textBuffer = StringBuilder()
    /**
     * Text that the offline Latin path commits. onClick first appends the key's text to it and
     * then replaces it with the first transliteration from the JSON table.
     * convertToUnicode_response sets it to suggestion 1. Each path resets it to "" after
     * committing, so leftovers carry over only when a lookup fails before the commit.
     */
    private var englishSuggestion = ""
    /**
     * Text mapped to the last key clicked, in the current mode. onClick commits it directly in the
     * Sinhala and number modes. convertToUnicode_response reads it when a reply arrives to choose
     * between committing the transliteration and committing the raw key.
     */
    private var composingText = ""
    private var popupWindow: KeyboardView2? = null
    lateinit var button33Layout: LinearLayout
    private var inputConnection2: InputConnection? = null
    private var emojiPopup: KeyboardView2? = null
    private var pendingHint: String? = null
    private var candidates: Array<String>? = null

    /**
     * Created in onCreate from the application context, and read through getSessionManager by the
     * theme code and by every layout function that picks the shift-arrow icon. It is lateinit, so
     * calling any of those before onCreate reaches its assignment throws.
     */
    private lateinit var sessionManager: KeyboardLayout
    private lateinit var row1: LinearLayout
    private lateinit var row2: LinearLayout
    private lateinit var row3: LinearLayout
    private lateinit var row4: LinearLayout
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
    var composingConnection: InputConnection? = null
        private set
    lateinit var suggestionListAdapter: SuggestionAdapter
    var position: Int = 0
    var composedText: String = ""
        private set
    var emojiViews: MutableMap<Int, View> = LinkedHashMap()
    lateinit var button21Layout: LinearLayout
    lateinit var button36Layout: LinearLayout
    private var actionType = "Typing"
    var languageCodes: Array<String>? = null
    var languageSpinner: Spinner? = null
    var inputText: String? = null

    var editText: MyEditText? = null
    /**
     * Connection obtained in onCreate from editText.onCreateInputConnection. Every commit, delete
     * and key event of the in-app keyboard and the emoji popup goes through it. onClick returns
     * early while it is null, but most other handlers dereference it with !!.
     */
    var inputConnection: InputConnection? = null
    var selectedIndex: Int = 0
    lateinit var settingApp: ImageView
    lateinit var changeKeyboardLag: Switch
    lateinit var button_33_layout: LinearLayout
    lateinit var button_36_layout: LinearLayout
    lateinit var button_21_layout: LinearLayout
    lateinit var buttonEmoji_layout: LinearLayout
    /**
     * Set by setupEmojiPopup to the same KeyboardView2 object as emojiPopup, so both names refer
     * to the most recently built popup.
     */
    var keyboardPopup: KeyboardView2? = null
    private var gujLayout: LinearLayout? = null
    var alternateLayout: LinearLayout? = null
    private var candidateLayout: LinearLayout? = null
    private var btnMic: Button? = null
    var currentLanguage: String? = null
    private var englishButton: Button? = null
    var encodedText: String? = null
    /**
     * Created in initViews with this activity as the init listener. The two speak icons are
     * enabled only once onInit reports success and the US English locale is accepted.
     */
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
    private var status = 0
    lateinit var imageSpeak: ImageView
    private var translateButton: Button? = null
    private var speakButton: Button? = null
    private var copyButton: Button? = null
    private var pasteButton: Button? = null
    private var clearButton: Button? = null
    private var shareButton: Button? = null
    private var swapButton: Button? = null
    private var enterButton: Button? = null
    var containerLayout: LinearLayout? = null
    lateinit var button_delete_layout: LinearLayout
    lateinit var HorizontalLayout: LinearLayoutManager
    var lastText: String = ""
    var selectedLanguage: String? = null

    /**
     * Backspace for the emoji popup. It sends one synthetic ACTION_DOWN of KEYCODE_DEL with zero
     * timestamps and soft-keyboard flags through inputConnection, so the editor handles it like a
     * hardware delete. No matching ACTION_UP is sent.
     */
    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {
        override fun onBackspaceClick(keyView: View) {
            inputConnection!!.sendKeyEvent(
                KeyEvent(
                    0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                )
            )
        }
    }

    /**
     * Commits the picked emoji at the cursor. The value 1 places the cursor just after the
     * inserted text. Any exception, including a null inputConnection, is printed and the pick is
     * dropped.
     */
    inner class EmojiClickListener : EmojiGridView.CandidatePanelListener {
        override fun onCandidateSelected(emojicon: Suggestion) {
            try {
                inputConnection!!.commitText(emojicon.getEmoji(), 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class PopupListener : KeyboardView2.OnPopupStateListener {
        override fun onPopupDismissed() {
            keyboardPopup!!.isShowing
        }

        override fun onPopupIndexChanged(popupState: Int) {}
    }

    /**
     * Number and symbol layout. It sets keyboardMode to "English_No", shows the digit row and
     * relabels the letter keys with symbols. onModeToggleClick overwrites the mode with
     * "Sinhala_No" right after calling this when it starts from a Sinhala mode, so the same labels
     * feed two different maps in onClick.
     */
    private fun showNumberKeyboard() {

        keyboardMode = "English_No"

        // Picks the white outline arrow when the current theme is in whiteIconThemes(). The
        // Sinhala layouts test the layout name against other lists instead.
        if (KeyboardData.whiteIconThemes().contains(
                Objects.requireNonNull<KeyboardLayout>(getSessionManager()).currentTheme()
            )
        ) {
            Objects.requireNonNull<ImageView>(arrowUpImage)
                .setImageResource(R.drawable.ic_arrow_up_bold_outline_white)
        } else {
            Objects.requireNonNull<ImageView>(arrowUpImage)
                .setImageResource(R.drawable.ic_arrow_up_bold_outline)
        }


        // Row 1 holds the digits; the letter layouts hide it, so it must be shown again here.
        getRow1().visibility = View.VISIBLE

        // The letter layouts hide btnSlash and btnDanda. They carry "/" and a symbol here, so both
        // are shown again.
        Objects.requireNonNull<Button>(btnSlash).visibility = View.VISIBLE
        Objects.requireNonNull<Button>(btnDanda).visibility = View.VISIBLE

        isShiftOn = false


        Objects.requireNonNull<Button>(btnDigit1).text = "1"
        Objects.requireNonNull<Button>(btnDigit2).text = "2"
        // backButton is the key bound to R.id.button_3, so it shows the digit 3 in this layout.
        Objects.requireNonNull<Button>(backButton).text = "3"
        Objects.requireNonNull<Button>(btnDigit4).text = "4"
        Objects.requireNonNull<Button>(btnDigit5).text = "5"
        Objects.requireNonNull<Button>(btnDigit6).text = "6"
        Objects.requireNonNull<Button>(btnDigit7).text = "7"
        Objects.requireNonNull<Button>(btnDigit8).text = "8"
        Objects.requireNonNull<Button>(btnDigit9).text = "9"
        Objects.requireNonNull<Button>(btnDigit0).text = "0"

        Objects.requireNonNull<Button>(atButton).text = "@"
        Objects.requireNonNull<Button>(btnHash).text = "#"
        Objects.requireNonNull<Button>(btnDollar).text = "$"
        Objects.requireNonNull<Button>(backspaceButton2).text = "₹"
        Objects.requireNonNull<Button>(btnQuestion).text = "?"
        Objects.requireNonNull<Button>(ampersandButton).text = "&"
        Objects.requireNonNull<Button>(btnOpenParen).text = "("
        Objects.requireNonNull<Button>(btnCloseParen).text = ")"

        Objects.requireNonNull<Button>(btnCurlyOpen).text = "{"
        Objects.requireNonNull<Button>(backspaceButton).text = "}"
        Objects.requireNonNull<Button>(btnExclamation).text = "!"
        Objects.requireNonNull<Button>(btnDoubleQuote).text = "\""
        Objects.requireNonNull<Button>(apostropheButton).text = "'"
        Objects.requireNonNull<Button>(btnColon).text = ":"
        Objects.requireNonNull<Button>(btnSemicolon).text = ";"
        Objects.requireNonNull<Button>(btnDegree).text = "°"
        Objects.requireNonNull<Button>(btnLessThan).text = "<"
        Objects.requireNonNull<Button>(btnGreaterThan).text = ">"
        Objects.requireNonNull<Button>(btnUnderscore).text = "_"
        Objects.requireNonNull<Button>(btnSlash).text = "/"


        Objects.requireNonNull<Button>(asteriskButton).text = "*"
        Objects.requireNonNull<Button>(btnMinus).text = "-"
        Objects.requireNonNull<Button>(btnPlus).text = "+"
        Objects.requireNonNull<Button>(btnDivide).text = "÷"
        Objects.requireNonNull<Button>(btnPercent).text = "%"
        Objects.requireNonNull<Button>(btnEquals).text = "="
        Objects.requireNonNull<Button>(btnPipe).text = "|"
        Objects.requireNonNull<Button>(btnDanda).text = "\u0964\u0964"


        // The mode key now reads "ABC". Pressing it goes to onModeToggleClick, which returns to
        // "abc" from English_No and to the Sinhala layout from Sinhala_No.
        Objects.requireNonNull<Button>(btnSinhalaKa).text = "ABC"

        Objects.requireNonNull<Button>(commaButton).text = ","
        Objects.requireNonNull<Button>(spaceButton).text = " "
        Objects.requireNonNull<Button>(periodButton).text = "."
    }

    /**
     * Helpers that take the Translator explicitly. A Kotlin companion can still read the
     * activity's private fields, which the Volley listeners and click lambdas need.
     */
    companion object {

        /**
         * Handles the transliteration reply sent from the Latin delete path. The reply must be a
         * JSON array of objects that each hold an "hws" array. The hints of all entries are merged
         * in order into KeyboardData.suggestions(), replacing its contents, and the list is shown.
         */
        private fun report_filtered_response(PCAvalue: String?, t: Translator) {
            val targetName = t.logTag + "response"

            Log.d(targetName, PCAvalue!! + "")

            Log.d(t.logTag + "response", "Enter2")

            try {
                var wordHints: JSONArray? = null
                val allHints = JSONArray()
                var i = 0

                // For "[{\"hws\":[\"a\",\"b\"]},{\"hws\":[\"c\"]}]" "a", "b" and "c" are added, in
                // that order. An empty array "[]" shows an empty list.
                if (PCAvalue.length > 0) {

                    // Malformed text throws JSONException here and is caught below. The shared
                    // list is cleared only after every entry has parsed, so a bad reply leaves the
                    // previous suggestions in place.
                    val jsonArray2 = JSONArray(PCAvalue)

                    val entryCount: Int = jsonArray2.length()

                    var tox: JSONObject
                    while (i < entryCount) {
                        tox = jsonArray2.getJSONObject(i)


                        // getJSONArray throws when an entry has no "hws" key. That also happens
                        // before the clear, so the suggestions on screen stay as they were.
                        wordHints = tox.getJSONArray("hws")
                        for (k in 0 until wordHints.length()) allHints.put(wordHints[k])

                        Log.d(t.logTag + "  name hws", wordHints!!.toString())

                        i++
                    }

                    // The hints of every entry are added to the suggestions
                    wordHints = allHints
                    val hintCount: Int = wordHints!!.length()


                    i = 0
                    KeyboardData.suggestions().clear()
                    while (i < hintCount) {
                        val j: Int = i + 1
                        // tempHint is built only for the log line; it records the index and the
                        // list as it stands before this hint is added.
                        val tempHint: String = "   " + i.toString() + "    " + KeyboardData.suggestions()
                        val responseTag = t.logTag + "response"
                        val count: String = tempHint.toString()
                        Log.d(responseTag, count)

                        // Fills the shared list from KeyboardData.suggestions(), cleared above. A
                        // non-string hint throws ClassCastException. The hints before it stay in
                        // the list, but showSuggestions is not called.
                        KeyboardData.suggestions().add(wordHints[i] as String)
                        i = j
                    }

                    // showSuggestions binds a new adapter to this shared list, so picking a
                    // suggestion there clears KeyboardData.suggestions() as well.
                    t.showSuggestions(KeyboardData.suggestions())


                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Error listener for the delete-path request. It only logs the message and the first stack
         * frame, so the suggestion strip keeps whatever it showed before.
         */
        private fun PCME1(error: r, t: Translator) {
            Log.d(t.logTag + "error", error.localizedMessage + "   ..  " + error.stackTrace[0])
        }

        /**
         * Same logging as PCME1, but used as the error listener for the typing-path request.
         */
        private fun logError(translator: Translator, r: ResponseException) = translator
            .logTag.let { android.util.Log.d(it + "error", r.localizedMessage + "   ..  " + r.stackTrace[0]) }


        /**
         * Runs for the space-row container button33Layout and for btnMic. It always hides the
         * in-app keyboard and toggles the system keyboard first. The final visibility then follows
         * the shared flag MyEditText.isKeyboardHidden, which flips on each call. With the flag
         * false, the translate layout is shown and the flag becomes true; the next call shows the
         * in-app keyboard again and sets it back to false.
         */
        private fun onTranslateClicked(translator: Translator, view: View) {
            try {
                val layout = translator.keyboardContainer!!
                layout.visibility = View.GONE
                val systemService = translator.getSystemService("input_method") as InputMethodManager
                // 2 is InputMethodManager.SHOW_FORCED. toggleSoftInput shows the system keyboard
                // when it is hidden and hides it when it is shown.
                systemService.toggleSoftInput(2, 0)
                val layout2 = translator.keyboardContainer!!
                if (layout2.visibility == View.VISIBLE) {
                    val systemService2 = translator.getSystemService("input_method") as InputMethodManager
                    systemService2.hideSoftInputFromWindow(view.windowToken, 0)
                }
                // Switches between the keyboard container and the alternate layout
                if (!MyEditText.isKeyboardHidden) {
                    val layout3 = translator.keyboardContainer!!
                    layout3.visibility = View.GONE
                    val layout4 = translator.alternateLayout!!
                    layout4.visibility = View.VISIBLE
                    MyEditText.isKeyboardHidden = true
                } else if (MyEditText.isKeyboardHidden) {
                    val layout5 = translator.alternateLayout!!
                    layout5.visibility = View.GONE
                    val layout6 = translator.keyboardContainer!!
                    layout6.visibility = View.VISIBLE
                    MyEditText.isKeyboardHidden = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Shift key handler. The mode changes as follows: Sinhala goes to Sinhala_Shift,
         * Sinhala_Shift goes back to Sinhala, abc goes to ABC, and ABC goes back to abc
         * (showSinhalaLayout sets "abc"). In the two number modes no branch matches, so shift does
         * nothing.
         */
        private fun onShiftClick(translator: Translator, view: View) {
            if (translator.keyboardMode == "Sinhala") {
                translator.isShiftOn = true
                translator.showShiftLayout()
            } else if (translator.keyboardMode == "Sinhala_Shift") {
                translator.isShiftOn = false
                translator.showSinhalaKeyboard()
            } else if (translator.keyboardMode == "ABC") {
                translator.isShiftOn = false
                translator.showSinhalaLayout()
            } else if (translator.keyboardMode == "abc") {
                translator.isShiftOn = true
                translator.showLetterKeyboard()
            }
        }

        /**
         * Mode key handler. Sinhala and Sinhala_Shift go to numbers under the mode "Sinhala_No",
         * Sinhala_No returns to Sinhala, abc and ABC go to English_No, and English_No returns to
         * lowercase abc. Keeping the two number modes apart is how a later toggle knows which
         * letter layout to restore.
         */
        private fun onModeToggleClick(translator: Translator, view: View) {
            if (translator.keyboardMode == "Sinhala" || translator.keyboardMode == "Sinhala_Shift") {
                // showNumberKeyboard writes "English_No", so the assignment on the next line must
                // come after this call, or onClick would use the English number map.
                translator.showNumberKeyboard()
                translator.keyboardMode = "Sinhala_No"
                // The Sinhala number keys have no row-end keys.
                listOf(translator.row1Button, translator.row11Button, translator.row21Button, translator.row31Button).forEach { it.visibility = View.GONE }
            } else if (translator.keyboardMode == "Sinhala_No") {
                translator.showSinhalaKeyboard()
            } else if (translator.keyboardMode == "abc" || translator.keyboardMode == "ABC") {
                translator.showNumberKeyboard()
            } else if (translator.keyboardMode == "English_No") {
                translator.showSinhalaLayout()
            }
        }
    }

    /**
     * Uppercase Latin layout. It sets keyboardMode to "ABC", which makes onClick read
     * getAbcUpperMap() and append to textBuffer. It leaves row1Button, row11Button, row21Button
     * and btnHiddenC as they were. They are hidden only because the usual way here, shift from
     * "abc", has already hidden them.
     */
    private fun showLetterKeyboard() {

        keyboardMode = "ABC"

        if (KeyboardData.whiteIconThemes().contains(getSessionManager()!!.currentTheme())) {
            if (arrowUpImage != null)
                arrowUpImage!!.setImageResource(R.drawable.ic_arrow_up_bold_white)
        } else {
            Objects.requireNonNull<ImageView>(arrowUpImage)
                .setImageResource(R.drawable.ic_arrow_up_bold)
        }

        // Row 1 holds the digits or the Sinhala top row, so it is hidden for the three Latin
        // letter rows.
        getRow1().visibility = View.GONE
        getRow2().visibility = View.VISIBLE
        getRow3().visibility = View.VISIBLE
        getRow4().visibility = View.VISIBLE


        Objects.requireNonNull<Button>(atButton).text = resources.getString(R.string.Q)
        Objects.requireNonNull<Button>(btnHash).text = resources.getString(R.string.W)
        Objects.requireNonNull<Button>(btnDollar).text = resources.getString(R.string.E)
        Objects.requireNonNull<Button>(backspaceButton2).text = resources.getString(R.string.R)
        Objects.requireNonNull<Button>(btnQuestion).text = resources.getString(R.string.T)
        Objects.requireNonNull<Button>(ampersandButton).text = resources.getString(R.string.Y)
        Objects.requireNonNull<Button>(btnOpenParen).text = resources.getString(R.string.U)
        Objects.requireNonNull<Button>(btnCloseParen).text = resources.getString(R.string.I)
        Objects.requireNonNull<Button>(btnCurlyOpen).text = resources.getString(R.string.O)
        Objects.requireNonNull<Button>(backspaceButton).text = resources.getString(R.string.P)
        Objects.requireNonNull<Button>(btnExclamation).text = resources.getString(R.string.A)
        Objects.requireNonNull<Button>(btnDoubleQuote).text = resources.getString(R.string.S)
        Objects.requireNonNull<Button>(apostropheButton).text = resources.getString(R.string.D)
        Objects.requireNonNull<Button>(btnColon).text = resources.getString(R.string.F)
        Objects.requireNonNull<Button>(btnSemicolon).text = resources.getString(R.string.G)
        Objects.requireNonNull<Button>(btnDegree).text = resources.getString(R.string.H)
        Objects.requireNonNull<Button>(btnLessThan).text = resources.getString(R.string.J)
        Objects.requireNonNull<Button>(btnGreaterThan).text = resources.getString(R.string.K)
        Objects.requireNonNull<Button>(btnUnderscore).text = resources.getString(R.string.L)
        // Row 2 carries nine letters, A to L, so the tenth key there (btnSlash) is hidden. The
        // same goes for btnDanda after the seven letters Z to M in row 3.
        Objects.requireNonNull<Button>(btnSlash).visibility = View.GONE
        Objects.requireNonNull<Button>(asteriskButton).text = resources.getString(R.string.Z)

        Objects.requireNonNull<Button>(btnMinus).text = resources.getString(R.string.X)
        Objects.requireNonNull<Button>(btnPlus).text = resources.getString(R.string.C)
        Objects.requireNonNull<Button>(btnDivide).text = resources.getString(R.string.V)
        Objects.requireNonNull<Button>(btnPercent).text = resources.getString(R.string.B)
        Objects.requireNonNull<Button>(btnEquals).text = resources.getString(R.string.N)
        Objects.requireNonNull<Button>(btnPipe).text = resources.getString(R.string.M)
        Objects.requireNonNull<Button>(btnDanda).visibility = View.GONE



        // The mode key reads "?123" in both Latin layouts; a press goes to English_No through
        // onModeToggleClick.
        Objects.requireNonNull<Button>(btnSinhalaKa).text = "?123"

        Objects.requireNonNull<Button>(commaButton).text = ","
        Objects.requireNonNull<Button>(spaceButton).text = " "
        Objects.requireNonNull<Button>(periodButton).text = "."

    }

    /**
     * Lowercase Latin layout. It sets keyboardMode to "abc" and hides the digit row, the row-end
     * keys and btnHiddenC, so only the three letter rows and the bottom row remain. The switch's
     * off label is set to the Sinhala string, so the switch shows how to get back.
     */
    private fun showSinhalaLayout() {
        keyboardMode = "abc"
        changeKeyboardLag.textOff = resources.getString(R.string.sinhala)

        val names = KeyboardData.getLayoutNames()
        // The arrow icon is chosen by whether the layout name appears in
        // KeyboardData.getLayoutNames(), not by theme as in showLetterKeyboard.
        arrowUpImage!!.setImageResource(
            if (names.contains(getSessionManager()!!.name)) {
                R.drawable.ic_arrow_up_bold_outline_white
            } else {
                R.drawable.ic_arrow_up_bold_outline
            }
        )

        // These keys exist only in the Sinhala layouts. They must be hidden here because
        // showLetterKeyboard, reached from this layout through shift, never hides them itself.
        row1Button!!.visibility = View.GONE
        row11Button!!.visibility = View.GONE
        row21Button!!.visibility = View.GONE
        btnHiddenC!!.visibility = View.GONE
        getRow1().visibility = View.GONE
        getRow2().visibility = View.VISIBLE
        getRow3().visibility = View.VISIBLE
        getRow4().visibility = View.VISIBLE

        atButton!!.text = resources.getString(R.string.q)
        btnHash!!.text = resources.getString(R.string.w)
        btnDollar!!.text = resources.getString(R.string.e)
        backspaceButton2!!.text = resources.getString(R.string.r)
        btnQuestion!!.text = resources.getString(R.string.t)
        ampersandButton!!.text = resources.getString(R.string.y)
        btnOpenParen!!.text = resources.getString(R.string.u)
        btnCloseParen!!.text = resources.getString(R.string.i)
        btnCurlyOpen!!.text = resources.getString(R.string.o)
        backspaceButton!!.text = resources.getString(R.string.p)

        btnExclamation!!.text =resources.getString(R.string.a)
        btnDoubleQuote!!.text = resources.getString(R.string.s)
        apostropheButton!!.text = resources.getString(R.string.d)
        btnColon!!.text = resources.getString(R.string.f)
        btnSemicolon!!.text = resources.getString(R.string.g)
        btnDegree!!.text = resources.getString(R.string.h)
        btnLessThan!!.text = resources.getString(R.string.j)
        btnGreaterThan!!.text = resources.getString(R.string.k)
        btnUnderscore!!.text = resources.getString(R.string.l)
        btnSlash!!.visibility = View.GONE


        asteriskButton!!.text = resources.getString(R.string.z)
        btnMinus!!.text = resources.getString(R.string.x)
        btnPlus!!.text = resources.getString(R.string.c)
        btnDivide!!.text = resources.getString(R.string.v)
        btnPercent!!.text = resources.getString(R.string.b)
        btnEquals!!.text = resources.getString(R.string.n)
        btnPipe!!.text = resources.getString(R.string.m)

        // abcKey has its own listener in initViews that hides this keyboard and forces the system
        // one. Its label is set here only.
        abcKey!!.text = "ABC"
        btnDanda!!.visibility = View.GONE
        btnSinhalaKa!!.text = "?123"
        commaButton!!.text = ","
        spaceButton!!.text = " "
        periodButton!!.text = "."
    }

    // Handles the suggestion response: fills the suggestion list from the "hws" arrays
    // and commits either the first suggestion or the composing text.
    private fun convertToUnicode_response(translator: Translator, s: String?) {
        Log.d(translator.logTag + "response", s!! + "")
        Log.d(translator.logTag + "response", "Enter2")

        // The list is rebuilt from scratch on every reply, with the raw Latin buffer at the front.
        KeyboardData.getSuggestions().clear()
        KeyboardData.getSuggestions().add(translator.textBuffer.toString())

        try {
            if (s.length > 0) {
                val jsonNames = JSONArray(s)

                var hwArray: JSONArray? = null

                // Each pass overwrites hwArray, so only the last entry's "hws" array is used,
                // unlike report_filtered_response, which merges them all. For
                // [{"hws":["a"]},{"hws":["b","c"]}] the list becomes [buffer, "b", "c"]. For "[]"
                // hwArray stays null, and the !! below throws inside the try, so only the buffer
                // is listed and nothing is committed.
                for (i in 0..jsonNames.length() - 1) {
                    hwArray =
                        (jsonNames.getJSONObject(i)).getJSONArray("hws")
                }

                for (i in 0 until hwArray!!.length()) {
                    Log.d((translator.logTag + "  name " + i), hwArray.get(i) as String)
                    KeyboardData.getSuggestions().add(hwArray.get(i) as String)
                    Log.d((translator.logTag + "response"), "   " + i + "    " + KeyboardData.getSuggestions())
                }

                // Index 1 is the first hint from the server. When the last entry's "hws" is empty
                // this throws IndexOutOfBoundsException, which is caught, and nothing is committed
                // for this key.
                translator.englishSuggestion = KeyboardData.getSuggestions()[1]
                // composingText and currentWord are read when the reply arrives, not when the
                // request was sent. If keys were pressed in between, they describe the latest key.
                // A key whose text contains a space commits that text as is and starts a new word.
                if (!translator.composingText.contains(" ")) {
                    // Removes the current word before the cursor, then commits the suggestion in
                    // its place. Reversing the order would delete part of the suggestion instead.
                    translator.inputConnection!!.deleteSurroundingText(translator.currentWord.length, 0)
                    translator.inputConnection!!.commitText(translator.englishSuggestion, 1)
                    translator.englishSuggestion = ""
                    // The new adapter is bound to KeyboardData.getSuggestions(), so a pick
                    // replaces the word again and then empties this list.
                    translator.showSuggestions(KeyboardData.getSuggestions())
                } else {
                    translator.inputConnection!!.commitText(translator.composingText, 1)
                    // Both calls empty the buffer, so the next letter starts a new word for
                    // transliteration.
                    translator.textBuffer.setLength(0)
                    translator.textBuffer.clear()
                    KeyboardData.getSuggestions().clear()
                    translator.showSuggestions(KeyboardData.getSuggestions())
                }
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sinhala shift layout. It sets keyboardMode to "Sinhala_Shift", which makes onClick read
     * getSinhalaShiftMap(), and relabels every key from the shiftkey_* strings. It changes the
     * visibility of only btnHiddenC and btnDanda and relies on the base Sinhala layout, the only
     * way in, having shown the rest.
     */
    private fun showShiftLayout() {
        keyboardMode = "Sinhala_Shift"
        val names = KeyboardData.getLayoutNames()
        arrowUpImage!!.setImageResource(
            if (names.contains(
                    getSessionManager()!!.name
                )
            ) R.drawable.ic_arrow_up_bold_white else R.drawable.ic_arrow_up_bold
        )
        // btnHiddenC is the same view as row31Button (both bound to R.id.button_row31). Showing it
        // here also undoes the hide done by onModeToggleClick.
        btnHiddenC!!.visibility = View.VISIBLE
        btnDanda!!.visibility = View.VISIBLE

        btnDigit1!!.text = resources.getString(R.string.shiftkey_1)
        btnDigit2!!.text = resources.getString(R.string.shiftkey_2)
        backButton!!.text = resources.getString(R.string.shiftkey_3)
        btnDigit4!!.text = resources.getString(R.string.shiftkey_4)
        btnDigit5!!.text = resources.getString(R.string.shiftkey_5)
        btnDigit6!!.text = resources.getString(R.string.shiftkey_6)
        btnDigit7!!.text = resources.getString(R.string.shiftkey_7)
        btnDigit8!!.text = resources.getString(R.string.shiftkey_8)
        btnDigit9!!.text = resources.getString(R.string.shiftkey_9)
        btnDigit0!!.text = resources.getString(R.string.shiftkey_0)
        row1Button!!.text = resources.getString(R.string.shiftkey_row1)

        atButton!!.text = resources.getString(R.string.shiftkey_11)
        btnHash!!.text = resources.getString(R.string.shiftkey_12)
        btnDollar!!.text = resources.getString(R.string.shiftkey_13)
        backspaceButton2!!.text = resources.getString(R.string.shiftkey_14)
        btnQuestion!!.text = resources.getString(R.string.shiftkey_15)
        ampersandButton!!.text = resources.getString(R.string.shiftkey_16)
        btnOpenParen!!.text = resources.getString(R.string.shiftkey_17)
        btnCloseParen!!.text = resources.getString(R.string.shiftkey_18)
        btnCurlyOpen!!.text = resources.getString(R.string.shiftkey_19)
        backspaceButton!!.text = resources.getString(R.string.shiftkey_20)
        row11Button!!.text = resources.getString(R.string.shiftkey_row11)

        btnExclamation!!.text = resources.getString(R.string.shiftkey_21)
        btnDoubleQuote!!.text = resources.getString(R.string.shiftkey_22)
        apostropheButton!!.text = resources.getString(R.string.shiftkey_23)
        btnColon!!.text = resources.getString(R.string.shiftkey_24)
        btnSemicolon!!.text = resources.getString(R.string.shiftkey_25)
        btnDegree!!.text = resources.getString(R.string.shiftkey_26)
        btnLessThan!!.text = resources.getString(R.string.shiftkey_27)
        btnGreaterThan!!.text = resources.getString(R.string.shiftkey_28)
        btnUnderscore!!.text = resources.getString(R.string.shiftkey_29)
        btnSlash!!.text = resources.getString(R.string.shiftkey_30)
        row21Button!!.text = resources.getString(R.string.shiftkey_row21)

        asteriskButton!!.text = resources.getString(R.string.shiftkey_32)
        btnMinus!!.text = resources.getString(R.string.shiftkey_33)
        btnPlus!!.text = resources.getString(R.string.shiftkey_34)
        btnDivide!!.text = resources.getString(R.string.shiftkey_35)
        btnPercent!!.text = resources.getString(R.string.shiftkey_36)
        btnEquals!!.text = resources.getString(R.string.shiftkey_37)
        btnPipe!!.text = resources.getString(R.string.shiftkey_38)

        btnDanda!!.text = resources.getString(R.string.shiftkey_39)
        btnHiddenC!!.text = resources.getString(R.string.shiftkey_40)
        // The mode key shows the "number" string; a press goes to Sinhala_No.
        btnSinhalaKa!!.text = resources.getString(R.string.number)
        commaButton!!.text = resources.getString(R.string.coma)
        spaceButton!!.text = " "
        periodButton!!.text = "."
    }

    /**
     * Base Sinhala layout and the starting mode. It sets keyboardMode to "Sinhala", gives the
     * switch its abc text, and makes visible every key that the number or Latin layouts hid. It
     * can be entered from any mode, so each visibility is reset here.
     */
    private fun showSinhalaKeyboard() {
        this.keyboardMode = "Sinhala"
        changeKeyboardLag.text = this.resources.getString(R.string.abc)
        val danda = this.btnDanda!!
        danda.visibility = View.VISIBLE
        btnSlash!!.visibility = View.VISIBLE
        // KeyboardData.keys is the list that selects the white arrow by layout name in this
        // layout.
        val ss = KeyboardData.keys
        val layout = getSessionManager()!!
        if (ss.contains(layout.name)) {
            val arrowUp = this.arrowUpImage!!
            arrowUp.setImageResource(R.drawable.ic_arrow_up_bold_outline_white)
        } else {
            val arrowUp2 = this.arrowUpImage!!
            arrowUp2.setImageResource(R.drawable.ic_arrow_up_bold_outline)
        }
        // The row-end keys are hidden by the Latin layouts and by onModeToggleClick, so they must
        // be shown again here.
        val row1 = this.row1Button!!
        row1.visibility = View.VISIBLE
        val row11 = this.row11Button!!
        row11.visibility = View.VISIBLE
        val row21 = this.row21Button!!
        row21.visibility = View.VISIBLE
        getRow1().visibility = View.VISIBLE
        // btnHiddenC and row31Button refer to the same view, so this also restores the key hidden
        // as row31Button in the Sinhala number mode.
        val hiddenC = this.btnHiddenC!!
        hiddenC.visibility = View.VISIBLE
        val digit1 = this.btnDigit1!!
        digit1.text = this.resources.getString(R.string.key_1)
        val digit2 = this.btnDigit2!!
        digit2.text = this.resources.getString(R.string.key_2)
        val back = this.backButton!!
        back.text = this.resources.getString(R.string.key_3)
        val digit4 = this.btnDigit4!!
        digit4.text = this.resources.getString(R.string.key_4)
        val digit5 = this.btnDigit5!!
        digit5.text = this.resources.getString(R.string.key_5)
        val digit6 = this.btnDigit6!!
        digit6.text = this.resources.getString(R.string.key_6)
        val digit7 = this.btnDigit7!!
        digit7.text = this.resources.getString(R.string.key_7)
        val digit8 = this.btnDigit8!!
        digit8.text = this.resources.getString(R.string.key_8)
        val digit9 = this.btnDigit9!!
        digit9.text = this.resources.getString(R.string.key_9)
        val digit0 = this.btnDigit0!!
        digit0.text = this.resources.getString(R.string.key_0)
        val row1Text = this.row1Button!!
        row1Text.text = this.resources.getString(R.string.key_row1)
        val at = this.atButton!!
        at.text = this.resources.getString(R.string.key_11)
        val hash = this.btnHash!!
        hash.text = this.resources.getString(R.string.key_12)
        val dollar = this.btnDollar!!
        dollar.text = this.resources.getString(R.string.key_13)
        val backspace2 = this.backspaceButton2!!
        backspace2.text = this.resources.getString(R.string.key_14)
        val question = this.btnQuestion!!
        question.text = this.resources.getString(R.string.key_15)
        val ampersand = this.ampersandButton!!
        ampersand.text = this.resources.getString(R.string.key_16)
        val openParen = this.btnOpenParen!!
        openParen.text = this.resources.getString(R.string.key_17)
        val closeParen = this.btnCloseParen!!
        closeParen.text = this.resources.getString(R.string.key_18)
        val curlyOpen = this.btnCurlyOpen!!
        curlyOpen.text = this.resources.getString(R.string.key_19)
        val backspace = this.backspaceButton!!
        backspace.text = this.resources.getString(R.string.key_20)
        val row11Text = this.row11Button!!
        row11Text.text = this.resources.getString(R.string.key_row11)
        val exclamation = this.btnExclamation!!
        exclamation.text = this.resources.getString(R.string.key_21)
        val doubleQuote = this.btnDoubleQuote!!
        doubleQuote.text = this.resources.getString(R.string.key_22)
        val apostrophe = this.apostropheButton!!
        apostrophe.text = this.resources.getString(R.string.key_23)
        val colon = this.btnColon!!
        colon.text = this.resources.getString(R.string.key_24)
        val semicolon = this.btnSemicolon!!
        semicolon.text = this.resources.getString(R.string.key_25)
        val degree = this.btnDegree!!
        degree.text = this.resources.getString(R.string.key_26)
        val lessThan = this.btnLessThan!!
        lessThan.text = this.resources.getString(R.string.key_27)
        val greaterThan = this.btnGreaterThan!!
        greaterThan.text = this.resources.getString(R.string.key_28)
        val underscore = this.btnUnderscore!!
        underscore.text = this.resources.getString(R.string.key_29)
        val slash = this.btnSlash!!
        slash.text = this.resources.getString(R.string.key_30)
        val row21Text = this.row21Button!!
        row21Text.text = this.resources.getString(R.string.key_row21)
        val asterisk = this.asteriskButton!!
        asterisk.text = this.resources.getString(R.string.key_32)
        val minus = this.btnMinus!!
        minus.text = this.resources.getString(R.string.key_33)
        val plus = this.btnPlus!!
        plus.text = this.resources.getString(R.string.key_34)
        val divide = this.btnDivide!!
        divide.text = this.resources.getString(R.string.key_35)
        val percent = this.btnPercent!!
        percent.text = this.resources.getString(R.string.key_36)
        val equals = this.btnEquals!!
        equals.text = this.resources.getString(R.string.key_37)
        val pipe = this.btnPipe!!
        pipe.text = this.resources.getString(R.string.key_38)
        val danda2 = this.btnDanda!!
        danda2.text = this.resources.getString(R.string.key_39)
        val hiddenC2 = this.btnHiddenC!!
        // In this layout the view gets the key_row31 label; in the shift layout it gets
        // shiftkey_40.
        hiddenC2.text = this.resources.getString(R.string.key_row31)
        val comma = this.commaButton!!
        comma.text = this.resources.getString(R.string.coma)
        val space = this.spaceButton!!
        space.text = " "
        val period = this.periodButton!!
        period.text = "."
        val sinhalaKa = this.btnSinhalaKa!!
        sinhalaKa.text = this.resources.getString(R.string.number)
    }

    /**
     * Marks the dialog state as shown before it opens KeyboardSetting. When the user comes back,
     * onRestart reapplies the theme, so a theme picked there shows on this keyboard.
     */
    private fun onSettingsClicked(view: View) {
        val intent = Intent(this, KeyboardSetting::class.java)
        DialogState.instance.setShown(true)
        // FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(268435456)
        startActivity(intent)
    }

    /**
     * Loads the language codes that fill the spinner. onCreate passes them to the adapter with !!,
     * and the spinner listener reads languageCodes[i2] as the target language for TranslateTask.
     */
    private fun initPreferences() {
        languageCodes = PreferenceLoader.Builder().load()
    }

    /**
     * Runs when the language switch changes. It clears both word lists, resets currentWord and the
     * Latin buffer, and swaps layouts: checked gives lowercase Latin "abc", unchecked gives base
     * Sinhala. Both lists were just cleared, so the strip ends up empty in either case.
     */
    private fun onLanguageToggled(button: CompoundButton, z: Boolean) {
        val keyboardData = KeyboardData
        keyboardData.getEnglishWords().clear()
        keyboardData.getSinhalaWords().clear()
        extractCurrentWord()
        currentWord = ""
        textBuffer.setLength(0)
        Log.d("isChecked", "     " + z)
        // The flag z is the switch's checked state. The list passed for the checked case is the
        // Sinhala one, which was cleared above in any case.
        if (z) {
            this.showSuggestions(keyboardData.getSinhalaWords())
            showSinhalaLayout()
        } else {
            this.showSuggestions(keyboardData.getEnglishWords())
            showSinhalaKeyboard()
        }
    }

    /**
     * Only delegates to initPreferences; onCreate calls it before building the spinner adapter.
     */
    private fun loadLanguages() {
        initPreferences()
    }

    /**
     * Copies plain text to the system clipboard. Below API 11 the older text-only ClipboardManager
     * is used. From API 11 on, a ClipData labelled "Copied Text" becomes the primary clip.
     */
    private fun invokeCopyToClipboard(str: String) {
        println("String value from text view:- $str")
        if (Build.VERSION.SDK_INT < 11) {
            val clipboardManager = applicationContext.getSystemService("clipboard") as ClipboardManager
            clipboardManager.text = str
        } else {
            val clipboardManager2 = applicationContext.getSystemService("clipboard") as android.content.ClipboardManager
            val newPlainText = ClipData.newPlainText("Copied Text", str)
            clipboardManager2.setPrimaryClip(newPlainText)
        }
    }

    /**
     * Does nothing; both translate paths call it just before starting TranslateTask.
     */
    private fun onEmptyAction() {
    }

    /**
     * Runs on every emoji button click and builds a new KeyboardView2 over keyboardContainer each
     * time. emojiPopup and keyboardPopup both point to the new instance. Picks from the popup
     * commit through EmojiClickListener, and its backspace sends a delete key event through
     * BackspaceListener.
     */
    private fun setupEmojiPopup() {
        this.emojiPopup = KeyboardView2(keyboardContainer, this)
        this.keyboardPopup = this.emojiPopup
        this.emojiPopup!!.setUp()
        this.emojiPopup!!.initLayout()
        this.emojiPopup!!.setOnEmojiClickListener(EmojiClickListener())
        this.emojiPopup!!.setOnBackspaceListener(BackspaceListener())
        this.emojiPopup!!.setOnPopupListener(PopupListener())
    }

    // Applies the key backgrounds, icons and text colours of the selected theme.
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun applyKeyboardTheme(bgColor: Int, keyDrawable: Int, specialDrawable: Int, barColor: Int) {
        // backButton, btnExclamation to btnSlash and btnHiddenC are the same views as btnDigit3,
        // mButton1 to mButton0 and row31Button, so styling them here covers those keys too.
        btnDigit1.background = resources.getDrawable(keyDrawable)
        btnDigit2.background = resources.getDrawable(keyDrawable)
        backButton.background = resources.getDrawable(keyDrawable)
        btnDigit4.background = resources.getDrawable(keyDrawable)
        btnDigit5.background = resources.getDrawable(keyDrawable)
        btnDigit6.background = resources.getDrawable(keyDrawable)
        btnDigit7.background = resources.getDrawable(keyDrawable)
        btnDigit8.background = resources.getDrawable(keyDrawable)
        btnDigit9.background = resources.getDrawable(keyDrawable)
        btnDigit0.background = resources.getDrawable(keyDrawable)
        atButton.background = resources.getDrawable(keyDrawable)
        btnHash.background = resources.getDrawable(keyDrawable)
        btnDollar.background = resources.getDrawable(keyDrawable)
        backspaceButton2.background = resources.getDrawable(keyDrawable)
        
        btnQuestion.background = resources.getDrawable(keyDrawable)
        ampersandButton.background = resources.getDrawable(keyDrawable)
        btnOpenParen.background = resources.getDrawable(keyDrawable)
        btnCloseParen.background = resources.getDrawable(keyDrawable)
        btnCurlyOpen.background = resources.getDrawable(keyDrawable)
        backspaceButton.background = resources.getDrawable(keyDrawable)
        
        btnExclamation.background = resources.getDrawable(keyDrawable)
        btnDoubleQuote.background = resources.getDrawable(keyDrawable)
        apostropheButton.background = resources.getDrawable(keyDrawable)
        btnColon.background = resources.getDrawable(keyDrawable)
        btnSemicolon.background = resources.getDrawable(keyDrawable)
        btnDegree.background = resources.getDrawable(keyDrawable)
        btnLessThan.background = resources.getDrawable(keyDrawable)
        btnGreaterThan.background = resources.getDrawable(keyDrawable)
        btnUnderscore.background = resources.getDrawable(keyDrawable)
        btnSlash.background = resources.getDrawable(keyDrawable)
        asteriskButton.background = resources.getDrawable(keyDrawable)
        btnMinus.background = resources.getDrawable(keyDrawable)
        btnPlus.background = resources.getDrawable(keyDrawable)
        btnDivide.background = resources.getDrawable(keyDrawable)
        btnPercent.background = resources.getDrawable(keyDrawable)
        btnEquals.background = resources.getDrawable(keyDrawable)
        btnPipe.background = resources.getDrawable(keyDrawable)
        btnDanda.background = resources.getDrawable(keyDrawable)
        
        // Function keys (mode, comma, abc, period) get the special drawable so they stand apart
        // from the character keys.
        btnSinhalaKa.background = resources.getDrawable(specialDrawable)
        commaButton.background = resources.getDrawable(specialDrawable)
        abcKey.background = resources.getDrawable(specialDrawable)
        periodButton.background = resources.getDrawable(specialDrawable)
        
        row1Button.background = resources.getDrawable(keyDrawable)
        row11Button.background = resources.getDrawable(keyDrawable)
        row21Button.background = resources.getDrawable(keyDrawable)
        btnHiddenC.background = resources.getDrawable(keyDrawable)
        
        buttonEmojiLayout.background = resources.getDrawable(specialDrawable)
        deleteButtonLayout.background = resources.getDrawable(specialDrawable)
        button36Layout.background = resources.getDrawable(specialDrawable)
        // The space row's container gets the normal key drawable, while the other function-key
        // containers get the special one.
        button33Layout.background = resources.getDrawable(keyDrawable)
        button21Layout.background = resources.getDrawable(specialDrawable)

        // Only themes in plainColorThemes() paint the container and bar with solid colours. Image
        // themes get their drawable background afterwards in the no-argument overload.
        if (getSessionManager().getTheme() in KeyboardData.plainColorThemes()) {
            keyboardContainer.setBackgroundColor(bgColor)
            bottomBar.setBackgroundColor(resources.getColor(barColor))
        }

        if (getSessionManager().getTheme() in KeyboardData.lightThemes()) {
            // View.foreground can be set only from API 23 (M); on older devices the settings icon
            // keeps its default look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settingApp.foreground = resources.getDrawable(R.drawable.ic_setting_black)
            }
            spaceButton.background = resources.getDrawable(R.drawable.ic_keyboard_space)
            imageArrowDown.setImageResource(R.drawable.ic_keyboard_return)
            arrowUpImage.setImageResource(R.drawable.ic_arrow_up_bold_outline)
            emojiButton.setImageResource(R.drawable.ic_emoticon_outline)
            backspaceImage.setImageResource(R.drawable.ic_backspace)

            // Light themes use black key text and dark icons so that both stay readable on pale
            // keys.
            var textColor = Color.BLACK
            btnDigit1.setTextColor(textColor)
            btnDigit2.setTextColor(textColor)
            backButton.setTextColor(textColor)
            btnDigit4.setTextColor(textColor)
            btnDigit5.setTextColor(textColor)
            btnDigit6.setTextColor(textColor)
            btnDigit7.setTextColor(textColor)
            btnDigit8.setTextColor(textColor)
            btnDigit9.setTextColor(textColor)
            btnDigit0.setTextColor(textColor)
            atButton.setTextColor(textColor)
            btnHash.setTextColor(textColor)
            btnDollar.setTextColor(textColor)
            backspaceButton2.setTextColor(textColor)
            btnQuestion.setTextColor(textColor)
            ampersandButton.setTextColor(textColor)
            btnOpenParen.setTextColor(textColor)
            btnCloseParen.setTextColor(textColor)
            btnCurlyOpen.setTextColor(textColor)
            backspaceButton.setTextColor(textColor)
            btnExclamation.setTextColor(textColor)
            btnDoubleQuote.setTextColor(textColor)
            apostropheButton.setTextColor(textColor)
            btnColon.setTextColor(textColor)
            btnSemicolon.setTextColor(textColor)
            btnDegree.setTextColor(textColor)
            btnLessThan.setTextColor(textColor)
            btnGreaterThan.setTextColor(textColor)
            btnUnderscore.setTextColor(textColor)
            btnSlash.setTextColor(textColor)
            asteriskButton.setTextColor(textColor)
            btnMinus.setTextColor(textColor)
            btnPlus.setTextColor(textColor)
            btnDivide.setTextColor(textColor)
            btnPercent.setTextColor(textColor)
            btnEquals.setTextColor(textColor)
            btnPipe.setTextColor(textColor)
            btnDanda.setTextColor(textColor)
            btnSinhalaKa.setTextColor(textColor)
            commaButton.setTextColor(textColor)
            spaceButton.setTextColor(textColor)
            abcKey.setTextColor(textColor)
            periodButton.setTextColor(textColor)
            row1Button.setTextColor(textColor)
            row11Button.setTextColor(textColor)
            row21Button.setTextColor(textColor)
            btnHiddenC.setTextColor(textColor)
        } else if (getSessionManager().getTheme() in KeyboardData.darkThemes()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settingApp.foreground = resources.getDrawable(R.drawable.ic_setting_white)
            }
            spaceButton.background = resources.getDrawable(R.drawable.ic_keyboard_space_white)
            imageArrowDown.setImageResource(R.drawable.ic_keyboard_return_white)
            arrowUpImage.setImageResource(R.drawable.ic_arrow_up_bold_outline_white)
            emojiButton.setImageResource(R.drawable.ic_emoticon_outline_white)
            backspaceImage.setImageResource(R.drawable.ic_backspace_white)

            var textColor = Color.WHITE
            // malachite_font is a dark-list theme whose key text uses the Malachite colour instead
            // of white.
            if (getSessionManager().getTheme() == "malachite_font") {
                textColor = resources.getColor(R.color.Malachite)
            }

            btnDigit1.setTextColor(textColor)
            btnDigit2.setTextColor(textColor)
            backButton.setTextColor(textColor)
            btnDigit4.setTextColor(textColor)
            btnDigit5.setTextColor(textColor)
            btnDigit6.setTextColor(textColor)
            btnDigit7.setTextColor(textColor)
            btnDigit8.setTextColor(textColor)
            btnDigit9.setTextColor(textColor)
            btnDigit0.setTextColor(textColor)
            atButton.setTextColor(textColor)
            btnHash.setTextColor(textColor)
            btnDollar.setTextColor(textColor)
            backspaceButton2.setTextColor(textColor)
            btnQuestion.setTextColor(textColor)
            ampersandButton.setTextColor(textColor)
            btnOpenParen.setTextColor(textColor)
            btnCloseParen.setTextColor(textColor)
            btnCurlyOpen.setTextColor(textColor)
            backspaceButton.setTextColor(textColor)
            btnExclamation.setTextColor(textColor)
            btnDoubleQuote.setTextColor(textColor)
            apostropheButton.setTextColor(textColor)
            btnColon.setTextColor(textColor)
            btnSemicolon.setTextColor(textColor)
            btnDegree.setTextColor(textColor)
            btnLessThan.setTextColor(textColor)
            btnGreaterThan.setTextColor(textColor)
            btnUnderscore.setTextColor(textColor)
            btnSlash.setTextColor(textColor)
            asteriskButton.setTextColor(textColor)
            btnMinus.setTextColor(textColor)
            btnPlus.setTextColor(textColor)
            btnDivide.setTextColor(textColor)
            btnPercent.setTextColor(textColor)
            btnEquals.setTextColor(textColor)
            btnPipe.setTextColor(textColor)
            btnDanda.setTextColor(textColor)
            btnSinhalaKa.setTextColor(textColor)
            commaButton.setTextColor(textColor)
            spaceButton.setTextColor(textColor)
            abcKey.setTextColor(textColor)
            periodButton.setTextColor(textColor)
            row1Button.setTextColor(textColor)
            row11Button.setTextColor(textColor)
            row21Button.setTextColor(textColor)
            btnHiddenC.setTextColor(textColor)
        }
    }

    /**
     * Space handler, bound directly to spaceButton. It bypasses onClick, so there is no sound,
     * vibration or lookup. It clears the suggestion list of the current family and commits a
     * single space. In number modes no list is cleared. textBuffer is not reset here; the next
     * Latin key sees an empty currentWord and resets it then.
     */
    fun commitSpace() {

        if (keyboardMode == "abc" || keyboardMode == "ABC") {
            KeyboardData.latinSuggestions().clear()
            showSuggestions(KeyboardData.latinSuggestions())
        } else if (keyboardMode == "Sinhala" || keyboardMode == "Sinhala_Shift") {
            KeyboardData.sinhalaSuggestions().clear()
            showSuggestions(KeyboardData.sinhalaSuggestions())
        }
        inputConnection!!.commitText(" ", 1)
    }

    /**
     * Maps the saved theme name to a background colour, a key drawable, a special-key drawable and
     * a bar colour resource id, then applies them through the four-argument overload. For example,
     * "black" gives blackkeyboardbg, theme_black, key_normal_black_color_special and
     * black_keyboard_bg_candidate. Names outside the list fall back to a transparent background
     * with key_background_new.
     */
    fun applyKeyboardTheme() {
        // Wrapping the choice in run lets the else branch return@run after its own call. Execution
        // then skips the second apply call but still reaches the image-theme step below.
        run {
            val selectedColor: Int
            val selectedThemeDrawable: Int
            val selectedBottomDrawable: Int
            val selectedSpecialColor: Int

            when {
                sessionManager.theme() == "white" -> {
                    selectedColor = resources.getColor(R.color.bg)
                    selectedThemeDrawable = R.drawable.theme_white
                    selectedBottomDrawable = R.drawable.key_background_special_key
                    // This is kept as a resource id, not a colour; the four-argument overload
                    // resolves it for the bottom bar.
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
                    applyKeyboardTheme(
                        resources.getColor(R.color.transparent),
                        R.drawable.key_background_new,
                        R.drawable.key_background_new,
                        R.color.imagekeybg
                    )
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
            // Image themes use a drawable whose resource name equals the theme name. getIdentifier
            // returns 0 when no such drawable exists, and setBackgroundResource(0) then removes
            // the container background.
            val resourceId = resources.getIdentifier(
                sessionManager.theme(), "drawable", packageName
            )
            keyboardContainer!!.setBackgroundResource(resourceId)
            bottomBar!!.setBackgroundDrawable(resources.getDrawable(R.drawable.key_background_new))
        }
    }

    /**
     * Binds the translate-row icons and the keyboard keys, wires their listeners, creates the
     * speech engine and ends by applying the theme. It must run after bindViews and after
     * sessionManager, keyboardContainer, bottomBar and the rows are set, because
     * applyKeyboardTheme reads all of them. The icon fields do not match their actions:
     * imageBackspace and imageEnter speak the input and the output, and imageMic and imageCopy
     * share them.
     */
    fun initViews() {


        emojiButton = findViewById(R.id.buttonEmoji)
        // A new emoji popup is built on every click rather than reused.
        emojiButton.setOnClickListener {setupEmojiPopup()}


        closeImage = findViewById(R.id.iv_close_translate)
        imageBackspace = findViewById(R.id.iv_speak_translate)
        imageEnter = findViewById(R.id.iv_speak_translate1)
        copyInputImage = findViewById(R.id.iv_copy_translate)
        copyOutputImage = findViewById(R.id.iv_copy_translate1)
        imageMic =  findViewById(R.id.iv_Share_translate)
        imageCopy =  findViewById(R.id.iv_share_translate1)


        /***********************************************
         * TTs setup for speaker
         */
        textToSpeech = TextToSpeech(applicationContext, this)

        /***********************************************
         * Close button
         */

        closeImage.setOnClickListener(object : View.OnClickListener{
            // Clears both the editor and the translation so that neither copy nor share finds
            // leftover text.
            override fun onClick(v: View) {
                editText!!.setText("")
                statusText!!.setText("")

            }
        })
        /******************************************
         * Speak input text
         ******************************************/
        imageBackspace.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // trim with it <= ' ' strips spaces and control characters from both ends before
                // the text is spoken.
                invokeSpeakText(editText!!.text.toString().trim { it <= ' ' })

            }
        })

        /******************************************
         * Speak output text
         ******************************************/
        imageEnter.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                invokeSpeakText( statusText!!.text.toString().trim { it <= ' ' })

            }
        })
        /******************************************
         * Copy Input Text
         ******************************************/
        copyInputImage.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Whitespace-only input counts as empty and shows the warning toast instead of
                // copying.
                if (editText!!.text.toString().trim { it <= ' ' }.length > 0) {
                    invokeCopyToClipboard(editText!!.text.toString().trim { it <= ' ' })
                    Toast.makeText(applicationContext,"Copeid", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext,"Oops write Something", Toast.LENGTH_SHORT).show()
                }
            }
        })
        /******************************************
         * Copy Output Text
         ******************************************/
        copyOutputImage.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (statusText!!.text.toString().trim { it <= ' ' }.length > 0) {
                    invokeCopyToClipboard( statusText!!.text.toString().trim { it <= ' ' })

                    Toast.makeText(applicationContext,"Copeid", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext,"Oops write Something", Toast.LENGTH_SHORT).show()
                }
            }
        })
        /******************************************
         * Share input text
         ******************************************/
        imageMic.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (editText!!.text.toString().trim { it <= ' ' }.length > 0) {
                    // The shared text is prefixed with "Word :- ", and the chooser lets the user
                    // pick the target app.
                    var share : Intent = Intent(Intent.ACTION_SEND)
                    share.setType("text/html")
                    share.putExtra(Intent.EXTRA_TEXT, "Word :- "+editText!!.text.toString().trim { it <= ' ' });
                    startActivity(Intent.createChooser(share, "Share using"));
                } else {
                    Toast.makeText(applicationContext,"Oops write Something", Toast.LENGTH_SHORT).show()
                }
            }
        })
        /******************************************
         * Share output text
         ******************************************/
        imageCopy.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (statusText!!.text.toString().trim { it <= ' ' }.length > 0) {
                    var share : Intent = Intent(Intent.ACTION_SEND)
                    share.setType("text/html")
                    share.putExtra(Intent.EXTRA_TEXT, "Word :- "+statusText!!.text.toString().trim { it <= ' ' });
                    startActivity(Intent.createChooser(share, "Share using"));
                } else {
                    Toast.makeText(applicationContext,"Oops Translate Something", Toast.LENGTH_SHORT).show()
                }
            }
        })

        /******************************************
         * Create Keyboard
         ******************************************/
        btnDigit1 = findViewById(R.id.button_1)
        btnDigit2 = findViewById(R.id.button_2)
        btnDigit3 = findViewById(R.id.button_3)
        btnDigit4 = findViewById(R.id.button_4)
        btnDigit5 = findViewById(R.id.button_5)
        btnDigit6 = findViewById(R.id.button_6)
        btnDigit7 = findViewById(R.id.button_7)
        btnDigit8 = findViewById(R.id.button_8)
        btnDigit9 = findViewById(R.id.button_9)
        btnDigit0 = findViewById(R.id.button_0)
        atButton = findViewById(R.id.button_11)
        btnHash = findViewById(R.id.button_12)
        btnDollar = findViewById(R.id.button_13)
        backspaceButton2 = findViewById(R.id.button_14)
        btnQuestion = findViewById(R.id.button_15)
        ampersandButton = findViewById(R.id.button_16)
        btnOpenParen = findViewById(R.id.button_17)
        btnCloseParen = findViewById(R.id.button_18)
        btnCurlyOpen = findViewById(R.id.button_19)
        backspaceButton = findViewById(R.id.button_20)
        // The shift key is an ImageView. Its clicks go to onShiftClick, not onClick, and the
        // layouts swap its icon to match the theme.
        arrowUpImage = findViewById(R.id.button_21)
        asteriskButton = findViewById(R.id.button_22)
        btnMinus = findViewById(R.id.button_23)
        btnPlus = findViewById(R.id.button_24)
        btnDivide = findViewById(R.id.button_25)
        btnPercent = findViewById(R.id.button_26)
        btnEquals = findViewById(R.id.button_27)
        btnPipe = findViewById(R.id.button_28)
        btnDanda = findViewById(R.id.button_29)
        btnSinhalaKa = findViewById(R.id.button_31)
        commaButton = findViewById(R.id.button_32)
        spaceButton = findViewById(R.id.button_33)
        abcKey = findViewById(R.id.button_34)
        periodButton = findViewById(R.id.button_35)
        // Its clicks reach onClick like a character key, so what it commits comes from each mode
        // map's entry for R.id.button_36.
        imageArrowDown = findViewById(R.id.button_36)
        row1Button = findViewById(R.id.button_row1)

        row11Button = findViewById(R.id.button_row11)
        // row31Button and btnHiddenC (from bindViews) share R.id.button_row31.
        row31Button = findViewById(R.id.button_row31)



        // The delete branch of onClick is selected by this view's id, R.id.button_delete.
        backspaceImage = findViewById(R.id.button_delete)



        button21Layout = findViewById(R.id.button_21_layout)
        deleteButtonLayout = findViewById(R.id.button_delete_layout)
        buttonEmojiLayout = findViewById(R.id.buttonEmoji_layout)
        button33Layout = findViewById(R.id.button_33_layout)
        // The whole space row toggles between the keyboard and the translate layout. Taps on
        // spaceButton inside it go to commitSpace instead.
        button33Layout.setOnClickListener { view -> onTranslateClicked(this, view) }
        button36Layout = findViewById(R.id.button_36_layout)

        // The mButton fields are the same views as btnExclamation to btnSlash from bindViews; only
        // their click listeners are set through these names.
        mButton1 = findViewById(R.id.mbutton_11)
        mButton2 = findViewById(R.id.mbutton_12)
        mButton3 = findViewById(R.id.mbutton_13)
        mButton4 = findViewById(R.id.mbutton_14)
        mButton5 = findViewById(R.id.mbutton_15)
        mButton6 = findViewById(R.id.mbutton_16)
        mButton7 = findViewById(R.id.mbutton_17)
        mButton8 = findViewById(R.id.mbutton_18)
        mButton9 = findViewById(R.id.mbutton_19)
        mButton0 = findViewById(R.id.mbutton_20)

        row21Button  = findViewById(R.id.button_row21)


        // Every key routed to onClick needs an entry in the map of each mode it can be pressed in.
        // A missing id makes the !! or the as String cast in onClick throw.
        row1Button.setOnClickListener(this)
        row11Button.setOnClickListener(this)
        row21Button.setOnClickListener(this)
        row31Button.setOnClickListener(this)
        btnDigit1.setOnClickListener(this)
        btnDigit2.setOnClickListener(this)
        btnDigit3.setOnClickListener(this)
        btnDigit4.setOnClickListener(this)
        btnDigit5.setOnClickListener(this)
        btnDigit6.setOnClickListener(this)
        btnDigit7.setOnClickListener(this)
        btnDigit8.setOnClickListener(this)
        btnDigit9.setOnClickListener(this)
        btnDigit0.setOnClickListener(this)
        atButton.setOnClickListener(this)
        btnHash.setOnClickListener(this)
        btnDollar.setOnClickListener(this)
        backspaceButton2.setOnClickListener(this)
        btnQuestion.setOnClickListener(this)
        ampersandButton.setOnClickListener(this)
        btnOpenParen.setOnClickListener(this)
        btnCloseParen.setOnClickListener(this)
        btnCurlyOpen.setOnClickListener(this)
        backspaceButton.setOnClickListener(this)
        mButton1.setOnClickListener(this)
        mButton2.setOnClickListener(this)
        mButton3.setOnClickListener(this)
        mButton4.setOnClickListener(this)
        mButton5.setOnClickListener(this)
        mButton6.setOnClickListener(this)
        mButton7.setOnClickListener(this)
        mButton8.setOnClickListener(this)
        mButton9.setOnClickListener(this)
        mButton0.setOnClickListener(this)
        arrowUpImage.setOnClickListener { view -> onShiftClick(this, view) }
        asteriskButton.setOnClickListener(this)
        btnMinus.setOnClickListener(this)
        btnPlus.setOnClickListener(this)
        btnDivide.setOnClickListener(this)
        btnPercent.setOnClickListener(this)
        btnEquals.setOnClickListener(this)
        btnPipe.setOnClickListener(this)
        btnDanda.setOnClickListener(this)
        btnSinhalaKa.setOnClickListener { view -> onModeToggleClick(this, view) }
        commaButton.setOnClickListener(this)
        // Space bypasses onClick, so it plays no sound, gives no vibration and does no suggestion
        // lookup.
        spaceButton.setOnClickListener { view -> commitSpace() }
        // The abc key hides the in-app keyboard and forces the system keyboard open; showing the
        // in-app keyboard again takes openKeyboard.
        abcKey.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                try {
                    keyboardContainer!!.visibility = View.GONE
                    val keyboard = getSystemService(
                        INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    keyboard.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED,
                        0
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        periodButton.setOnClickListener(this)
        imageArrowDown.setOnClickListener(this)
        // A long press deletes one character. Returning true consumes it, so the click handler
        // does not also run on release.
        backspaceImage.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View): Boolean {
                inputConnection!!.deleteSurroundingText(1, 0)
                Log.d("Translator : long press", "true")
                return true
            }
        })
        // A short press reaches onClick, which either removes the selection or deletes one
        // character and refreshes suggestions.
        backspaceImage.setOnClickListener(this)

         // The theme is applied last because it styles every key bound above.
         applyKeyboardTheme()
    }

    /**
     * Builds a new adapter for the given list on each call and puts it on the strip. A pick
     * recomputes the word before the cursor, deletes it, commits the chosen text, then clears the
     * list passed in and refreshes. For "wor|" with the pick "world", three characters are deleted
     * and "world" is committed. Exceptions during a pick are swallowed and leave the editor as it
     * was at that point.
     */
    fun showSuggestions(suggestions: ArrayList<String>) {
        this.suggestionListAdapter = SuggestionAdapter(this, suggestions, object : SuggestionAdapter.OnSuggestionClickListener {
            override fun onSuggestionClick(view: View, position: Int) {
                try {
                    // Delete the surrounding text before the cursor based on the length of the composing text
                    this@Translator.extractCurrentWord()
                    this@Translator.inputConnection!!.deleteSurroundingText(this@Translator.currentWord.length, 0)

                    // Commit the suggestion text at the current cursor position
                    this@Translator.inputConnection!!.commitText(suggestions[position], 1)

                    // Clear the suggestions list and update the adapter
                    suggestions.clear()
                    this@Translator.suggestionListAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                }

            }
        })
        this.recyclerSuggestions.adapter = this.suggestionListAdapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Handles every character key and the delete icon. The view id selects the branch; in typing,
     * keyboardMode selects which KeyboardData map supplies the text. Sinhala and number keys are
     * committed directly at the end. Latin keys are committed only by the offline branch or by the
     * network reply.
     */
    override fun onClick(view: View) {
        // Sound and vibration are given before the null check below, so every press gives feedback
        // even if nothing can be written.
        val soundPrefs = SoundPrefs.instance
        val soundEnabled = soundPrefs.isSoundEnabled(this)
        val vibrateEnabled = soundPrefs.isVibrateEnabled(this)

        if (soundEnabled) {
            KeyboardData.playSound(applicationContext)
        }
        if (vibrateEnabled) {
            KeyboardData.vibrate(applicationContext)
        }
        // The blank check reads MainActivity.editText, not this screen's editText. When that field
        // holds only whitespace, both suggestion lists are emptied before the key is handled.
        val previewText = MainActivity.editText.text.toString()
        if (previewText.trim { it <= ' ' }.isEmpty()) {
            KeyboardData.getSinhalaSuggestions().clear()
            KeyboardData.englishSuggetion.clear()
        }
        if (inputConnection == null) {
            return
        }
        if (view.id == R.id.button_delete) {
            actionType = "Delete"
            if (textBuffer.isNotEmpty()) {
                val length = textBuffer.length - 1
            }
            // With a selection, committing "" replaces it. Without one, one character before the
            // cursor is deleted.
            val nothingSelected = TextUtils.isEmpty(inputConnection!!.getSelectedText(0))
            if (!nothingSelected) {
                inputConnection!!.commitText("", 1)
            } else {
                inputConnection!!.deleteSurroundingText(1, 0)
                // The word is recomputed after the deletion, so "amma|" becomes "amm" for the
                // lookup.
                extractCurrentWord()
                if (keyboardMode == "Sinhala" || keyboardMode == "Sinhala_Shift") {
                    if (currentWord != " " && currentWord.isNotEmpty() && currentWord != "") {
                        // A word ending in an apostrophe returns before any lookup, and the strip
                        // keeps its previous contents.
                        if (currentWord.endsWith("'")) {
                            return
                        }
                        // The result is only logged; the strip is refreshed after the branch from
                        // KeyboardData.getSinhalaSuggestions().
                        val found: Boolean = databaseHelper!!.searchByPrefixFallback(currentWord)
                        Log.d(logTag, "found delete" + found)
                        Log.d(logTag, "lastWord delete" + currentWord)

                    } else {
                        KeyboardData.getSinhalaSuggestions().clear()
                    }
                } else if (keyboardMode == "abc" || keyboardMode == "ABC") {
                    KeyboardData.englishSuggetion.clear()

                    if (currentWord != " " && currentWord.isNotEmpty() && currentWord != " ") {
                        if (currentWord.endsWith("'")) {
                            return
                        }
                        // Online, a request is queued for the shortened word and
                        // report_filtered_response fills the strip when the reply arrives.
                        // Offline, the local database supplies the words. Either way the method
                        // returns before the Sinhala refresh at the end of the branch.
                        if (KeyboardData.isOnline(this)) {
                            val languageCode =  KeyboardData.getLanguageCode()


                            // The target language comes from KeyboardData.getLanguageCode(), and
                            // the word is sent lowercased.
                            val endPointUrl = KeyboardData.transliterateUrl() + "/transliterate/indic?tlqt=1&langpair=en%7C" +
                                languageCode + "&text=" + currentWord.lowercase() + "%252C"

                            val translator = this

                            // Define success listener
                            val responseListener = Response.Listener<String> { response ->
                                report_filtered_response(response, translator)
                            }

                            // Define error listener
                            val errorListener = Response.ErrorListener { error ->
                                PCME1(error, translator)
                            }

                            // Create a StringRequest with parseNetworkResponse override
                            val stringRequest = object : StringRequest(
                                    Request.Method.GET,
                                    endPointUrl,
                                    responseListener,
                                    errorListener
                            ) {

                                // Decodes the body as UTF-8 whatever charset the headers give, and
                                // builds the cache entry from those headers.
                                override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
                                    // Initialize strUTF8 as null
                                    var strUTF8: String? = null
                                    try {
                                        val utf8String = response.data
                                        val charset = Charset.forName("UTF-8")
                                        strUTF8 = String(utf8String, charset)
                                        Log.d("${logTag}strUTF8", "$strUTF8")

                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                    }
                                    return Response.success(strUTF8, HttpHeaderParser.parseCacheHeaders(response))
                                }
                            }
                            Log.d("${logTag}Request", "$stringRequest")
                            AppController.instance.addToRequestQueue(stringRequest)
                        } else {
                            val suggestions =
                                databaseHelper!!.getSuggestions(currentWord)
                            KeyboardData.setSuggestions(suggestions)
                            showSuggestions(KeyboardData.englishSuggetion)

                        }
                        Log.d(logTag, "lastWord delete" + currentWord)
                        return

                    } else {
                        KeyboardData.englishSuggetion.clear()
                    }
                } else {
                    // The number modes have no suggestions, so after the deletion nothing else
                    // happens.
                    return
                }
                // Reached only from the Sinhala modes; it shows whatever the database lookup left
                // in the Sinhala list.
                showSuggestions(KeyboardData.getSinhalaSuggestions())
            }
        } else {
            actionType = "Typing"
            if (keyboardMode == "Sinhala") {
                Log.d(logTag + " type; ", keyboardMode)

                // The !! throws when this key's id is missing from the Sinhala map.
                composingText = KeyboardData.getSinhalaMap()[view.id]!! as String
            } else if (keyboardMode == "Sinhala_Shift") {
                composingText = KeyboardData.getSinhalaShiftMap().get(view.id)!! as String
                Log.d(logTag + "type; ", keyboardMode)
            } else if (keyboardMode == "Sinhala_No") {
                composingText = KeyboardData.getSinhalaNoMap().get(view.id)!! as String
                Log.d(logTag + " type; ", keyboardMode)
            } else if (keyboardMode == "English_No") {
                composingText = KeyboardData.getEnglishNoMap().get(view.id) as String
                Log.d(logTag + " type; ", keyboardMode)
            } else if (keyboardMode == "abc" || keyboardMode == "ABC") {


                // When the word before the cursor is empty, as right after a space, the Latin
                // buffer restarts. For example, typing "am", a space and then "a" leaves
                // textBuffer as "a", not "ama".
                extractCurrentWord()
                if (currentWord.trim().isEmpty()) {
                    textBuffer.setLength(0)
                    textBuffer.clear()
                }
                if (keyboardMode == "abc"){
                    composingText = KeyboardData.getAbcMap().get(view.id) as String
                    textBuffer.append(composingText)
                }
                if (keyboardMode == "ABC"){
                    composingText = KeyboardData.getAbcUpperMap().get(view.id) as String
                    textBuffer.append(composingText)
                }
                // The offline branch overwrites this with the first transliteration when the JSON
                // lookup succeeds. The online branch leaves it and later overwrites it from the
                // reply.
                englishSuggestion += composingText
            }


            // The lookup runs before the key is committed at the end of onClick, so it searches
            // currentWord plus composingText, the word as it will read after this key.
            if ((keyboardMode == "Sinhala" || keyboardMode == "Sinhala_Shift")
                && !(currentWord + composingText).endsWith("'")
            ) {
                // A key whose text starts with a space ends the word, so the Sinhala suggestions
                // are cleared instead of searched.
                if (composingText.startsWith(" ")) {
                    KeyboardData.getSinhalaSuggestions().clear()
                } else {
                    extractCurrentWord()

                    val found: Boolean = databaseHelper!!.searchByPrefixFallback(currentWord + composingText)
                    Log.d(logTag, "found " + found)
                    Log.d(logTag, "lastWord " + currentWord)

                }
                showSuggestions(KeyboardData.getSinhalaSuggestions())
            }
            if (keyboardMode == "abc" || keyboardMode == "ABC") {
                Log.d(logTag, "value       $composingText")
                Log.d(logTag, "lastWord      $currentWord")
                extractCurrentWord()

                // Online, nothing is committed on this click. The whole buffer is sent with the
                // fixed pair en|si, and convertToUnicode_response commits the result when the
                // reply arrives. A buffer of "ama" is sent as text=ama.
                if (KeyboardData.isOnline(this)) {
                    KeyboardData.englishSuggetion.clear()

                    val endPointUrl = KeyboardData.transliterateUrl() + "/transliterate/indic?tlqt=1&langpair=en|si&text=$textBuffer"
                    val translator = this

                    // Define success listener
                    val responseListener = Response.Listener<String> { response ->
                        convertToUnicode_response(translator, response)
                    }

                    // Define error listener
                    val errorListener = Response.ErrorListener { error ->
                        logError(translator, error)
                    }

                    // Create a StringRequest with parseNetworkResponse override
                    val stringRequest = object : StringRequest(
                            Request.Method.GET,
                            endPointUrl,
                            responseListener,
                            errorListener
                    ) {
                        override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
                            var strUTF8: String? = null
                            try {
                                val utf8String = response.data
                                val charset = Charset.forName("UTF-8")
                                strUTF8 = String(utf8String, charset)
                                Log.d("${logTag}strUTF8", "$strUTF8")

                            } catch (e: UnsupportedEncodingException) {
                                e.printStackTrace()
                            }
                            return Response.success(strUTF8, HttpHeaderParser.parseCacheHeaders(response))
                        }
                    }
                    Log.d("${logTag}Request", "$stringRequest")
                    // The request is queued on the shared Volley queue and runs asynchronously;
                    // this click returns before the reply.
                    AppController.instance.addToRequestQueue(stringRequest)
                } else {
                    // Offline, index 0 is the raw buffer and the rest come from the bundled JSON
                    // keyed by the single key just typed, each after the word before the cursor,
                    // as a pick replaces that word whole. A missing key throws JSONException,
                    // which skips everything else in the try.
                    try {
                        KeyboardData.englishSuggetion.clear()
                        KeyboardData.englishSuggetion.add(textBuffer.toString())
                        val jSONObject = JSONObject(KeyboardData.getTransliterationJson())
                        var jSONArray: JSONArray = jSONObject.getJSONArray(composingText)
                        Log.d(logTag, "jsonarray" + jSONArray.length())
                        var i = 0
                        while (i < jSONArray.length()) {
                            // For currentWord "am" and a JSON array ["X","Y"] for the key, the
                            // list becomes [buffer, "amX", "amY"].
                            KeyboardData.englishSuggetion.add(currentWord + jSONArray.get(i).toString())

                            // The logged index is one behind the item just added, because index 0
                            // holds the buffer.
                            Log.d(logTag + " ", KeyboardData.englishSuggetion.get(i))
                            i++
                        }
                        // The first transliteration of the key is committed. This needs the JSON
                        // array for the key to be non-empty.
                        englishSuggestion = jSONArray.get(0).toString()
                        showSuggestions(KeyboardData.englishSuggetion)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // A key starting with a space is committed raw and ends the Latin word by
                    // resetting the buffer and list. Any other key commits englishSuggestion.
                    // After a JSONException that still holds the appended key text from above.
                    if (!composingText.startsWith(" ")) {
                        inputConnection!!.commitText(englishSuggestion, 1)
                        englishSuggestion = ""
                    } else {
                        inputConnection!!.commitText(composingText, 1)
                        textBuffer.setLength(0)
                        textBuffer.clear()
                        KeyboardData.englishSuggetion.clear()
                    }
                    showSuggestions(KeyboardData.englishSuggetion)

                }
            }
            // Shows the list for the current mode again. The number modes have none, so the call
            // returns without changing the strip.
            updateSuggestionList()
            // Latin modes commit elsewhere (the offline branch above, or the network reply), so
            // only Sinhala and number keys are committed here.
            if (keyboardMode == "abc" || keyboardMode == "ABC"){
            }
            else{
            inputConnection!!.commitText(composingText, 1)}
        }
    }

    /**
     * Setup order matters. initViews2 and bindViews run first, sessionManager is created, the
     * containers and rows are found, the database is opened and the input connection is taken, and
     * only then does initViews bind the remaining keys and apply the theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translator)
        setTitle("Translator")

        // Binds the language switch and the suggestion RecyclerView first; the layout functions
        // and showSuggestions use them.
        initViews2()


        editText = findViewById<View>(R.id.guj_edittext) as MyEditText
        statusText = findViewById<View>(R.id.translate_txt) as TextView
        btnLanguage = findViewById<View>(R.id.translat_img) as Button
        btnMic = findViewById<View>(R.id.imageView08) as Button
        languageSpinner = findViewById<View>(R.id.spinner) as Spinner
        bindViews()

        Log.d(logTag + "be count", "" + KeyboardData.getSelectedLanguage())
        KeyboardData.attach(this)
        MobileAds.initialize(this)

        loadLanguages()
        // The spinner lists the loaded language codes themselves, so the selected item is also the
        // target code for translation.
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            languageCodes!!
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // If any view has focus, the system keyboard is hidden so it does not cover the in-app
        // keyboard.
        var view: View? = currentFocus
        if (view != null) {
            (getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
        // sessionManager must exist before initViews, because the theme code reads it through
        // getSessionManager.
        sessionManager = KeyboardLayout(getApplicationContext())
        languageSpinner!!.setAdapter(adapter)
        (findViewById<View>(R.id.adView) as AdView).loadAd(AdRequest.Builder().build())
        // Choosing a language translates immediately, like pressing btnLanguage. A Spinner also
        // reports its initial selection, so this can run once with an empty editor and show the
        // toast. The fields it touches are set later in onCreate, before any callback runs.
        languageSpinner!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i2: Int, j2: Long) {
                selectedLanguage = languageSpinner!!.getSelectedItem().toString()
                selectedIndex = i2
                Log.d(logTag + "position", "" + selectedIndex)
                Log.d(logTag + "item", selectedLanguage + "")
                currentLanguage = languageCodes!![i2]
                Log.d(logTag + "openkeyboard", currentLanguage!!)
                // 8 is View.GONE and 0 is View.VISIBLE: the keyboard is hidden and the translate
                // layout is shown.
                keyboardContainer!!.setVisibility(8)
                alternateLayout!!.setVisibility(0)
                inputText = editText!!.getText().toString().trim { it <= ' ' }
                if (inputText!!.length > 0) {
                    try {
                        // TranslateTask encodes its own argument, so the request carries the
                        // untrimmed editor text.
                        encodedText = URLEncoder.encode(inputText, "utf-8")
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                    // When offline nothing is sent and no message is shown.
                    if (KeyboardData.isOnline(this@Translator)) {
                        onEmptyAction()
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
                onTranslateClicked(this@Translator, view)
            })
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
        // The candidate view doubles as bottomBar, the bar that the theme code paints.
        bottomBar = candidateLayout!!
        alternateLayout = findViewById<View>(R.id.translate_layout) as LinearLayout
        gujLayout = findViewById<View>(R.id.guj_layout) as LinearLayout
        row1 = findViewById<View>(R.id.row1) as LinearLayout
        row2 = findViewById<View>(R.id.row2) as LinearLayout
        row3 = findViewById<View>(R.id.row3) as LinearLayout
        row4 = findViewById<View>(R.id.row4) as LinearLayout
        keyboardContainer = findViewById<View>(R.id.guj) as LinearLayout
        // Restores text saved elsewhere through KeyboardData, moves the cursor to the end and
        // selects spinner entry 18. That selection can start a translation through onItemSelected.
        // The saved flag is then cleared so the restore happens only once.
        if (KeyboardData.hasSavedText()) {
            editText!!.setText(KeyboardData.getSavedText())
            editText!!.setSelection(editText!!.length())
            statusText!!.setText(KeyboardData.getSavedStatus())
            languageSpinner!!.setSelection(18)
            KeyboardData.setSavedFlag(false)
        }
        Log.d("Sinhala : pakegename", getApplicationContext().getPackageName())
        Log.d("Sinhala : path", getApplicationContext().getPackageCodePath())
        // Errors while preparing the database are printed and ignored. A SQLException while
        // opening it is logged and rethrown, which ends onCreate.
        try {
            databaseHelper = DatabaseHelper(this)
            databaseHelper!!.ensureDatabase()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            databaseHelper!!.openDatabase()
        } catch (e: SQLException) {
            Log.d("Sinhala: ", e.message.toString())
            throw e
        }

        // The in-app keyboard writes through a connection taken straight from the editor, not
        // through the system input method. finishComposingText clears any leftover composing
        // region.
        inputConnection = editText!!.onCreateInputConnection(EditorInfo())
        if (inputConnection != null) {
            inputConnection!!.finishComposingText()
        }
        // initViews runs last because its final theme call needs every field bound above.
        initViews()

        editText!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@Translator.openKeyboard()
            }
        })
        // Touching the input area opens the in-app keyboard instead of the system one.
        gujLayout!!.setOnTouchListener(this.touchListener)


    }

    /**
     * 0 is TextToSpeech.SUCCESS. setLanguage returns -1 (LANG_MISSING_DATA) or -2
     * (LANG_NOT_SUPPORTED) when US English cannot be used. In that case, or when initialisation
     * fails, the speak icons are not enabled here.
     */
    override fun onInit(i: Int) {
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




    /**
     * 4 is KeyEvent.KEYCODE_BACK. With the in-app keyboard visible, Back only hides it, shows the
     * translate layout and consumes the event. Otherwise Back calls onBackPressed and then still
     * passes the event to the default handler, as all other keys do.
     */
    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyCode == 4 && keyboardContainer!!.getVisibility() == 0) {
            keyboardContainer!!.setVisibility(8)
            alternateLayout!!.setVisibility(0)
            return true
        } else if (keyCode == 4) {
            onBackPressed()
        }
        Log.d("Sinhala : ", "else")
        return super.onKeyDown(keyCode, keyEvent)
    }

    /**
     * Focus is given to the keyboard container after each resume.
     */
    override fun onPostResume() {
        keyboardContainer!!.requestFocus()
        super.onPostResume()
    }

    /**
     * The theme is reapplied before super.onRestart, so a change made in KeyboardSetting shows as
     * soon as the screen returns.
     */
    override fun onRestart() {
        applyKeyboardTheme()
        super.onRestart()
        keyboardContainer!!.requestFocus()
    }

    /**
     * The in-app keyboard starts hidden on every resume; tapping the editor or the input area
     * opens it again.
     */
    override fun onResume() {
        super.onResume()
        keyboardContainer!!.setVisibility(8)


    }

    /**
     * Binds the language switch, the suggestion list with a horizontal layout manager, and the
     * settings icon. It must run before anything calls showSuggestions or a layout function that
     * changes the switch.
     */
    @SuppressLint("WrongConstant")
    fun initViews2() {
        changeKeyboardLag = findViewById(R.id.buttonChangeLang)
        recyclerSuggestions = findViewById(R.id.recyclerviewsug)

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

        // Each change of the switch rebuilds the layout and clears suggestions through
        // onLanguageToggled.
        changeKeyboardLag.setOnCheckedChangeListener { compoundButton, z ->
            this.onLanguageToggled(
                compoundButton,
                z
            )
        }

    }

    /**
     * Translates the editor text off the main thread. onPreExecute and onPostExecute run on the
     * main thread around doInBackground. The source language comes from
     * KeyboardData.sourceLanguage() and the target from currentLanguage, which the spinner sets.
     */
    private inner class TranslateTask : AsyncTask<String, Void, String> {
        constructor() {}

        override fun doInBackground(vararg params: String): String {
            var result = ""
            val client = DefaultHttpClient()
            val httpParams = client.getParams()
            // 10000 ms, used for both the connection and the socket timeout.
            val timeout = 10000
            httpParams.setParameter("http.connection.timeout", timeout)
            httpParams.setParameter("http.socket.timeout", timeout)
            httpParams.setParameter("http.protocol.content-charset", "utf-8")
            HttpProtocolParams.setUserAgent(httpParams,
                    "AndroidTranslate/2.5.3 2.5.3 (gzip)")
            try {
                val request = HttpPost(
                        KeyboardData.translateUrl() + "/translate_a/single?client=gtx&ie=UTF-8&oe=UTF-8&sl="
                                + KeyboardData.sourceLanguage() + "&tl=" + currentLanguage + "&dt=t&q="
                                + URLEncoder.encode(params[0], "UTF-8"))
                val response = client.execute(request)
                val `in` = response.getEntity().getContent()
                val reader = BufferedReader(
                        InputStreamReader(`in`, "utf-8"), 8)
                // Only the first line of the reply is read; JSON that continued on later lines
                // would not parse.
                val res: String? = reader.readLine()
                Log.d("check response", "==>" + res)
                // The text is expected in the first element of the first element of the top-level
                // array. Any parse or network error is caught and the empty result is returned.
                val jsonArray = JSONArray(res!!).getJSONArray(0).getJSONArray(0)
                val size = jsonArray.length()
                for (i in 0 until size) {
                    if (i > 0) {
                        result = jsonArray.get(0).toString()
                    }
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        /**
         * Runs on the main thread. KeyboardData.reset() pairs with KeyboardData.start() in
         * onPreExecute. An empty result, as after any failure, clears the translation text.
         */
        override fun onPostExecute(result: String) {
            Log.d(logTag, "Result  $result")

            KeyboardData.reset()
            statusText!!.text = result
        }

        override fun onPreExecute() {
            KeyboardData.start()

        }
    }

    /**
     * The getters return lateinit fields and throw UninitializedPropertyAccessException when
     * called before onCreate sets them.
     */
    fun getSessionManager(): KeyboardLayout {
        return sessionManager
    }

    fun getRow1(): LinearLayout {
        return row1
    }

    fun getRow2(): LinearLayout {
        return row2
    }

    fun getRow3(): LinearLayout {
        return row3
    }

    fun getRow4(): LinearLayout {
        return row4
    }

    /**
     * Binds the keys that the layout functions name by label: button_3, mbutton_11..20 and
     * button_row31. initViews binds the same views again as btnDigit3, mButton1..0 and
     * row31Button and gives them their listeners.
     */
    fun bindViews() {
        backButton = findViewById(R.id.button_3)
        btnExclamation = findViewById(R.id.mbutton_11)
        btnDoubleQuote = findViewById(R.id.mbutton_12)
        apostropheButton = findViewById(R.id.mbutton_13)
        btnColon = findViewById(R.id.mbutton_14)
        btnSemicolon = findViewById(R.id.mbutton_15)
        btnDegree = findViewById(R.id.mbutton_16)
        btnLessThan = findViewById(R.id.mbutton_17)
        btnGreaterThan = findViewById(R.id.mbutton_18)
        btnUnderscore = findViewById(R.id.mbutton_19)
        btnSlash = findViewById(R.id.mbutton_20)
        btnHiddenC = findViewById(R.id.button_row31)
    }

    // Stores the word that ends at the cursor
    private fun extractCurrentWord() {
        // selectionEnd is -1 when the editor has no selection or cursor, and then the whole text
        // is used.
        val selectionEnd = editText!!.selectionEnd
        var obj = editText!!.text.toString()
        if (selectionEnd >= 0) {
            obj = obj.substring(0, selectionEnd)
        }
        // Only space and newline split words. For "hello wor|ld" the result is "wor", and for text
        // ending in a space it is "".
        val lastIndexOf = obj.lastIndexOfAny(charArrayOf(' ', '\n'))
        if (lastIndexOf != -1) {
            obj = obj.substring(lastIndexOf + 1)
        }
        currentWord = obj
    }

    /**
     * Shows the suggestion list that belongs to the current mode family; the number modes return
     * without touching the strip.
     */
    private fun updateSuggestionList() {
        val suggestions = when (keyboardMode) {
            "Sinhala", "Sinhala_Shift" -> KeyboardData.getSinhalaSuggestions()
            "abc", "ABC" -> KeyboardData.englishSuggetion
            else -> return
        }
        showSuggestions(suggestions)
    }

    /**
     * Hides the system keyboard and the translate layout and shows the in-app keyboard. The
     * editor's click listener and the input-area touch listener call it.
     */
    private fun openKeyboard() {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(editText!!.windowToken, 0)
        alternateLayout!!.visibility = View.GONE
        keyboardContainer.visibility = View.VISIBLE
    }

    private fun invokeSpeakText(text: String) {
        // QUEUE_FLUSH drops anything still queued or speaking, so each press starts fresh.
        textToSpeech!!.speak(text, TextToSpeech.QUEUE_FLUSH, null)
    }
}
