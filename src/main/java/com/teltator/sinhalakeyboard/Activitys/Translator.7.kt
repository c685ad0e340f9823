package com.teltator.sinhalakeyboard.Activitys

import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import app.spans.prefs.KeyboardData
import app.spans.prefs.SoundPrefs
import app.database.DatabaseHelper
import com.teltator.sinhalakeyboard.R
import com.teltator.sinhalakeyboard.Utils.AppController
import e5.EmojiGridView
import e5.KeyboardView2
import f5.Suggestion
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import k1.NetworkResponse
import k1.Request
import k1.Response
import l1.HttpHeaderParser
import l1.StringRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import y4.SuggestionAdapter

/**
 * Activity that turns key clicks into edits on inputConnection. It routes each key through
 * keyboardMode and refreshes the Sinhala or English suggestion list.
 */
class Translator : AppCompatActivity(), View.OnClickListener, TextToSpeech.OnInitListener {

    /**
     * Any exception from the commit is printed and swallowed, including a null
     * composingConnection, so an emoji tap never crashes the activity.
     */
    inner class EmojiClickListener : EmojiGridView.CandidatePanelListener {
        override fun onEmojiClicked(emojicon: Suggestion) {
            try {
                val connection = composingConnection
                connection!!.commitText(emojicon.emoji, 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Only an ACTION_DOWN for KEYCODE_DEL is sent, with no matching ACTION_UP. Unlike the emoji
     * listener there is no catch, so a null composingConnection throws here.
     */
    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {
        override fun onBackspaceClicked(view: View) {
            val connection = composingConnection
            connection!!.sendKeyEvent(
                KeyEvent(
                    0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                )
            )
        }
    }

    inner class PopupListener : KeyboardView2.OnPopupStateListener {
        override fun onPopupShown() {
            val isShowing = keyboardPopup!!.isShowing
        }

        override fun onPopupStateChanged(state: Int) {

        }
    }

    var pendingText = ""
    var cursorPosition: Int = 0

    lateinit var buttonEmojiLayout: LinearLayout
    private var languageSpinner: Spinner? = null
    private var btnMic: Button? = null
    lateinit var deleteButtonLayout: LinearLayout
    private var backspaceButton: Button? = null
    private var btnMinus: Button? = null
    private var btnPlus: Button? = null
    private var btnDivide: Button? = null
    private var btnDoubleQuote: Button? = null
    private var btnHiddenC: Button? = null
    var emojiViews: MutableMap<Int, View> = LinkedHashMap()
    private var closeImage: ImageView? = null
    private var emojiPopup: KeyboardView2? = null


    lateinit var button21Layout: LinearLayout
    lateinit var button33Layout: LinearLayout
    lateinit var button36Layout: LinearLayout
    /**
     * Modes handled by onClick are "Sinhala", "Sinhala_Shift", "Sinhala_No", "English_No", "abc"
     * and "ABC". Any other value leaves composingText unchanged, so the previous text is committed
     * again.
     */
    private var keyboardMode = "Sinhala"
    private var inputConnection: InputConnection? = null
    private var keyboardContainer: LinearLayout? = null
    private var englishSuggestion = ""
    private var actionType = "Typing"
    private var composingText = ""
    private var currentWord = ""
    var logTag = "Sinhala : "
    private var databaseHelper: DatabaseHelper? = null
    /**
     * Holds the Latin letters of the English word being typed, for example "ama" after a, m, a. It
     * is the text sent for transliteration and the first offline suggestion.
     */
    private val textBuffer = StringBuilder()


    fun showSuggestions(suggestions: ArrayList<String>) {
        this.suggestionListAdapter = SuggestionAdapter(this, suggestions, object : SuggestionAdapter.OnSuggestionClickListener {
            override fun onSuggestionClick(view: View, position: Int) {
                try {
                    // Delete the surrounding text before the cursor based on the length of the composing text
                    this@Translator.inputConnection!!.deleteSurroundingText(this@Translator.composedText!!.length + 1, 0)

                    // Commit the suggestion text at the current cursor position
                    this@Translator.inputConnection!!.commitText(suggestions[position], 1)

                    // Clear the suggestions list and update the adapter
                    suggestions.clear()
                    // This clears the list that was passed in. When a shared KeyboardData list was
                    // passed, that shared list is emptied too.
                    this@Translator.suggestionListAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                }

            }
        })
        // Each call builds a new adapter and replaces the old one, so the click handler always
        // refers to the latest list.
        this.suggestionRecycler.adapter = this.suggestionListAdapter
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Sound and vibration happen before the inputConnection check, so feedback plays even when
     * there is nowhere to type.
     */
    override fun onClick(view: View) {
        val soundPrefs = SoundPrefs
        val soundEnabled = soundPrefs.isSoundEnabled(this)
        val vibrateEnabled = soundPrefs.isVibrateEnabled(this)

        if (soundEnabled) {
            KeyboardData.playSound(applicationContext)
        }
        if (vibrateEnabled) {
            KeyboardData.vibrate(applicationContext)
        }
        val previewText = MainActivity.previewView.text.toString()
        // A blank preview clears both suggestion lists before the key is handled.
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
            // A selection is replaced by committing empty text. With no selection, one character
            // before the cursor is deleted.
            val nothingSelected = TextUtils.isEmpty(inputConnection!!.getSelectedText(0))
            if (!nothingSelected) {
                inputConnection!!.commitText("", 1)
            } else {
                inputConnection!!.deleteSurroundingText(1, 0)
                extractCurrentWord()
                if (keyboardMode == "Sinhala" || keyboardMode == "Sinhala_Shift") {
                    if (currentWord != " " && currentWord.isNotEmpty() && currentWord != "") {
                        if (currentWord.endsWith("'")) {
                            return
                        }
                        // The result is only logged. The list shown after this branch is whatever
                        // KeyboardData.getSinhalaSuggestions() holds.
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
                        if (KeyboardData.isOnline(this)) {
                            val languageCode =  KeyboardData.getLanguageCode()


                            // "%7C" is the URL encoding of "|", so the pair reads en|languageCode.
                            // The word is lowercased before it is appended.
                            val endPointUrl = "https://www.google.com/transliterate/indic?tlqt=1&langpair=en%7C" +
                                languageCode + "&text=" + currentWord.toLowerCase() + "%252C"

                            val translator = this

                            // Define success listener
                            val responseListener = Response.Listener<String> { response ->
                                parseWordsResponse(translator, response)
                            }

                            // Define error listener
                            val errorListener = Response.ErrorListener { error ->
                                logResponseError(translator, error)
                            }

                            // Create a StringRequest with parseNetworkResponse override
                            val stringRequest = object : StringRequest(
                                    Request.Method.GET,
                                    endPointUrl,
                                    responseListener,
                                    errorListener
                            ) {

                                // The body is decoded as UTF-8 whatever charset the headers
                                // declare, so Sinhala script survives. The cache headers are kept
                                // for the request queue.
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
                            // The request runs asynchronously. The suggestions arrive later in
                            // parseWordsResponse, not in this method.
                            AppController.instance.addToRequestQueue(stringRequest)
                        } else {
                            val suggestions =
                                databaseHelper!!.getSuggestions(currentWord)
                            KeyboardData.setSuggestions(suggestions)
                            showSuggestions(KeyboardData.englishSuggetion)

                        }
                        Log.d(logTag, "lastWord delete" + currentWord)
                        // Returning here skips the Sinhala suggestion refresh below, because
                        // English suggestions were already handled or requested.
                        return

                    } else {
                        KeyboardData.englishSuggetion.clear()
                    }
                } else {
                    // Number modes delete the character without touching any suggestions.
                    return
                }
                showSuggestions(KeyboardData.getSinhalaSuggestions())
            }
        } else {
            actionType = "Typing"
            if (keyboardMode == "Sinhala") {
                Log.d(logTag + " type; ", keyboardMode)

                // Every key in this mode must have an entry in the map. A missing id fails at !!
                // or at the String cast.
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


                // The buffer restarts whenever the word before the cursor is blank, so it only
                // ever holds the current word.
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
                englishSuggestion += composingText
            }


            // The lookup uses the word plus the new character because that character is only
            // committed at the end of onClick. Text ending in an apostrophe skips the lookup.
            if ((keyboardMode == "Sinhala" || keyboardMode == "Sinhala_Shift")
                && !(currentWord + composingText).endsWith("'")
            ) {
                // A space key ends the word, so the Sinhala suggestions are cleared instead of
                // searched.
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

                if (KeyboardData.isOnline(this)) {
                    KeyboardData.englishSuggetion.clear()

                    // The whole buffer is sent, not just the last key. For example, after a, m, a
                    // the text is "ama".
                    val endPointUrl = "https://www.google.com/transliterate/indic?tlqt=1&langpair=en|si&text=$textBuffer"
                    val translator = this

                    // Define success listener
                    val responseListener = Response.Listener<String> { response ->
                        handleSuggestionResponse(translator, response)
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
                    AppController.instance.addToRequestQueue(stringRequest)
                } else {
                    // Offline, index 0 is the raw buffer and the rest come from the bundled JSON
                    // keyed by the single key just typed. A missing key throws JSONException,
                    // which skips everything else in the try.
                    try {
                        KeyboardData.englishSuggetion.clear()
                        KeyboardData.englishSuggetion.add(textBuffer.toString())
                        val jSONObject = JSONObject(KeyboardData.getTransliterationJson())
                        var jSONArray: JSONArray = jSONObject.getJSONArray(composingText)
                        Log.d(logTag, "jsonarray" + jSONArray.length())
                        var i = 0
                        while (i < jSONArray.length()) {
                            KeyboardData.englishSuggetion.add(jSONArray.get(i).toString())

                            Log.d(logTag + " ", KeyboardData.englishSuggetion.get(i))
                            i++
                        }
                        // Index 1 is the first transliteration after the raw buffer. This needs
                        // the JSON array for the key to be non-empty.
                        englishSuggestion = KeyboardData.englishSuggetion[1]
                        showSuggestions(KeyboardData.englishSuggetion)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // A letter key commits the chosen transliteration. A space commits the space
                    // itself and resets the buffer and the list for the next word.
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
            updateSuggestionList()
            // English modes commit only in the offline branch above, so nothing is committed here
            // when online. All other modes commit the mapped key text.
            if (keyboardMode == "abc" || keyboardMode == "ABC"){
            }
            else{
            inputConnection!!.commitText(composingText, 1)}
        }
    }

}
