package com.teltator.sinhalakeyboard.Activitys

import android.annotation.SuppressLint
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.database.DatabaseHelper
import app.spans.prefs.KeyboardData
import app.spans.prefs.SoundPrefs
import app.suggestions.Suggestion
import app.views.EmojiGridView
import app.views.KeyboardView2
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import com.google.android.gms.ads.AdView
import com.teltator.sinhalakeyboard.R
import com.teltator.sinhalakeyboard.Utils.AppController
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Locale
import yuku.ambilwarna.AmbilWarnaDialog

// This file holds one section of the keyboard's main activity. Here the views are wired up,
// key presses are handled, and suggestions are fetched and shown. Three listener classes are
// also declared here.
// Members declared in other sections that this code uses:
//   private fun reloadKeyLayout()
//   private fun updateCurrentWord()
//   private fun onSettingsClick(view: View)
//   private fun onLanguageSwitchChanged(button: CompoundButton, z: Boolean)
//   private fun handleSuggestionsResponse(s: String)
//   private fun logSuggestionError(r: VolleyError)
//   private fun handleEnglishSuggestions(s: String)
//   private fun logFetchError(r: VolleyError)
//   fun setSuggestions(b: ArrayList<String>)
//   var settingApp: ImageView
//   val logTag: String
//   companion member editText (the text field being typed into)
class MainActivity : AppCompatActivity(), View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {


    companion object {
        private var rect: Rect? = null
    }

    lateinit var changeKeyboardLag: Switch
    private lateinit var suggestionRecyclerView: RecyclerView
    lateinit var HorizontalLayout: LinearLayoutManager
    lateinit var home: LinearLayout
    lateinit var button_21_layout: LinearLayout

    lateinit var numericLayout: LinearLayout
    var inputConnection: InputConnection? = null
    private var databaseHelper: DatabaseHelper? = null
    lateinit var button_33_layout: LinearLayout
    lateinit var button_36_layout: LinearLayout


    lateinit var popupWindow: PopupWindow
    lateinit var drawer: DrawerLayout

    lateinit var buttonEmoji: ImageView
    lateinit var buttonEmoji_layout: LinearLayout
    lateinit var candidatePopup: KeyboardView2
    lateinit var button_delete_layout: LinearLayout
    lateinit var candidate_view: LinearLayout

    lateinit var clear_img: ImageView

    lateinit var currentText: String
    lateinit var defaultKeyboard: LinearLayout
    lateinit var guj: LinearLayout
    lateinit var edit_layout: LinearLayout

    lateinit var aboutUs: LinearLayout
    lateinit var settingsLayout: LinearLayout
    lateinit var panelLayout: LinearLayout

    lateinit var settingsIcon: ImageView
    lateinit var shareIcon: ImageView
    lateinit var helpIcon: ImageView
    lateinit var keyboardIcon: ImageView
    lateinit var adView: AdView

    @SuppressLint("WrongConstant")
    fun initViews() {
        changeKeyboardLag = findViewById(R.id.buttonChangeLang)
        suggestionRecyclerView = findViewById(R.id.recyclerviewsug)
        // The suggestions scroll horizontally in normal order, not reversed.
        HorizontalLayout = LinearLayoutManager(this@MainActivity, LinearLayoutManager.HORIZONTAL, false)
        suggestionRecyclerView.setLayoutManager(HorizontalLayout)

        settingApp = findViewById(R.id.imagesetting)
        settingApp!!.setOnClickListener(this@MainActivity::onSettingsClick)
        changeKeyboardLag!!.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { button: CompoundButton, z: Boolean -> this@MainActivity.onLanguageSwitchChanged(button, z) })
    }

    /**
     * The layout is selected by exact string: "Sinhala", "Sinhala_Shift", "Sinhala_No",
     * "English_No", "abc" or "ABC".
     */
    private var currentLanguage = "Sinhala"
    private var composing = ""
    private var suggestedWord = ""
    var currentInputConnection: InputConnection? = null

    /**
     * This is set to "Delete" by the delete key and to "Typing" by every other key.
     */
    private var typingState = "Typing"
    private var candidateText = ""
    /**
     * This holds the English letters typed since the last word boundary and is sent as the text of
     * the online request.
     */
    private val textBuffer = StringBuilder()

    override fun onBackPressed() {
        val drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }


    override fun onClick(view: View) {
        // Feedback is given for every click, before any check on the input connection.
        val isSoundEnabled = SoundPrefs.isSoundEnabled(this)
        val isVibrateEnable = SoundPrefs.isVibrateEnabled(this)
        if (isSoundEnabled) {
            KeyboardData.playSound(this.applicationContext)
        }
        if (isVibrateEnable) {
            KeyboardData.vibrate(this.applicationContext)
        }
        // clear the suggestions when the text field is blank
        val value = editText.text.toString()
        // This loop trims characters up to and including ' ' from both ends, like String.trim(). z
        // flips once the first non-blank from the left is found, then i2 walks back from the end.
        // For example "  ab " gives i=2 and i2=3, so the result is "ab".
        var i = 0
        var i2 = value.length - 1
        var z = false
        while (i <= i2) {
            val charAt = if (z) value[i2] else value[i]
            val z2 = charAt <= ' '
            if (z) {
                if (!z2) {
                    break
                }
                i2--
            } else if (z2) {
                i++
            } else {
                z = true
            }
        }

        val subSequence = value.subSequence(i, i2 + 1)

        if (subSequence.toString().length == 0) {
            KeyboardData.getSinhalaSuggestions().clear()
            KeyboardData.englishSuggetion.clear()
        }
        // Sound, vibration and clearing of suggestions above still happen when there is no input
        // connection.
        if (currentInputConnection == null) return

        if (view.id == R.id.button_delete) {
            this.typingState = "Delete"

            // The buffer loses its last character even when a selection is being deleted instead.
            if (textBuffer.length > 0) {
                textBuffer.deleteCharAt(textBuffer.length - 1)
            }
            // When nothing is selected, one character before the cursor is deleted. Otherwise
            // committing "" replaces the selection.
            if (TextUtils.isEmpty(currentInputConnection!!.getSelectedText(0))) {
                currentInputConnection!!.deleteSurroundingText(1, 0)
                updateCurrentWord()
                if (currentLanguage == "Sinhala" || currentLanguage == "Sinhala_Shift") {
                    if (candidateText != " " && candidateText.length > 0 && candidateText != "") {
                        // An apostrophe returns before setSuggestions, so the list on screen stays
                        // as it was.
                        if (candidateText.contains("'")) return

                        // The returned value is only logged. What gets shown next is whatever
                        // KeyboardData.getSinhalaSuggestions() holds.
                        val search = databaseHelper!!.searchByPrefixFallback(candidateText)
                        Log.d(status, "found delete$search")
                        Log.d(status, "lastWord delete$candidateText")
                    } else {
                        KeyboardData.getSinhalaSuggestions().clear()
                    }
                    setSuggestions(KeyboardData.getSinhalaSuggestions())
                } else if (currentLanguage == "abc" || currentLanguage == "ABC") {
                    KeyboardData.englishSuggetion.clear()
                    if (candidateText != " " && candidateText.length > 0 && candidateText != " ") {
                        // Same early return as the Sinhala branch: an apostrophe leaves the
                        // current suggestions on screen.
                        if (candidateText.contains("'")) return

                        if (KeyboardData.isOnline(this@MainActivity)) {
                            val urlAddress = ("https://www.google.com/transliterate/indic?tlqt=1&langpair=en%7C" + KeyboardData.getTargetLanguage()
                                    + "&text=" + candidateText.lowercase(Locale.getDefault()) + "%252C")
                            // The request is asynchronous, so suggestions are set later from the
                            // response handler, not in this method.
                            val successListener = Response.Listener<String> { response -> this.handleSuggestionsResponse(response) }
                            val wordName = object : StringRequest(Request.Method.GET, urlAddress, successListener,
                                    Response.ErrorListener { error -> this.logSuggestionError(error) }
                            ) {
                                // The body is always decoded as UTF-8, whatever charset the
                                // response headers name. Cache headers are still parsed from the
                                // response.
                                override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
                                    var strUTF8: String? = null
                                    try {
                                        strUTF8 = String(response.data, Charset.forName("UTF-8"))
                                        Log.d(this@MainActivity.logTag + "strUTF8", strUTF8 + "")
                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                    }
                                    return Response.success(strUTF8, HttpHeaderParser.parseCacheHeaders(response))
                                }
                            }
                            Log.d(status + "Request", wordName.toString() + "")
                            AppController.getInstance().addToRequestQueue(wordName)
                        } else {
                            // With no network, suggestions come from the local database and are
                            // shown at once. The online path shows them only when the response
                            // arrives.
                            KeyboardData.englishSuggetion = databaseHelper!!.getSuggestions(candidateText)
                            setSuggestions(KeyboardData.englishSuggetion)
                        }
                        Log.d(status, "lastWord delete$candidateText")
                    } else {
                        KeyboardData.englishSuggetion.clear()
                        setSuggestions(KeyboardData.getSinhalaSuggestions())
                    }
                }
            } else {
                currentInputConnection!!.commitText("", 1)
            }
        } else {
            this.typingState = "Typing"

            if (currentLanguage == "Sinhala") {
                Log.d(status + " type; ", currentLanguage)
                // The !! throws if a key view's id has no entry in the map for the current layout.
                // Every key routed here must be present in that map.
                composing = KeyboardData.getSinhalaKeys()[view.id]!!
            } else if (currentLanguage == "Sinhala_Shift") {
                composing = KeyboardData.getSinhalaShiftKeys()[view.id]!!
                Log.d(status + "type; ", currentLanguage)
            } else if (currentLanguage == "Sinhala_No") {
                composing = KeyboardData.getSinhalaNoKeys()[view.id]!!
                Log.d(status + " type; ", currentLanguage)
            } else if (currentLanguage == "English_No") {
                composing = KeyboardData.keyValues_No_Eng.get(view.id)
                Log.d(status + " type; ", currentLanguage)
            } else if (currentLanguage == "abc" || currentLanguage == "ABC") {
                updateCurrentWord()
                // A blank current word marks a word boundary, so the English buffer starts over.
                if (candidateText.trim().length == 0) {
                    textBuffer.setLength(0)
                    textBuffer.clear()
                }

                if (currentLanguage == "abc") {
                    composing = KeyboardData.keyValuesEnglish.get(view.id)
                    textBuffer.append(composing)
                }
                if (currentLanguage == "ABC") {
                    composing = KeyboardData.keyValuesEnglishShift.get(view.id)
                    textBuffer.append(composing)
                }
                // suggestedWord keeps growing with each English key until a commit below resets
                // it.
                suggestedWord = suggestedWord + composing
            }


            // The lookup uses candidateText + composing because the new key is only committed
            // further down, so the prefix has to include the pending character.
            if ((currentLanguage == "Sinhala" || currentLanguage == "Sinhala_Shift") && !(candidateText + composing).contains(
                    "'"
                )
            ) {
                if (!composing.equals(" ")) {
                    updateCurrentWord()
                    val search = databaseHelper!!.searchByPrefixFallback(candidateText + composing)
                    Log.d(status, "found $search")
                    Log.d(status, "lastWord $candidateText")
                } else {
                    KeyboardData.getSinhalaSuggestions().clear()
                }

                setSuggestions(KeyboardData.getSinhalaSuggestions())
            }

            if (currentLanguage == "abc" || currentLanguage == "ABC") {
                Log.d(status, "value       $composing")
                Log.d(status, "lastWord      $candidateText")
                updateCurrentWord()
                if (KeyboardData.isOnline(this@MainActivity)) {
                    KeyboardData.englishSuggetion.clear()
                    // The language pair is fixed here, while the delete path uses
                    // KeyboardData.getTargetLanguage().
                    val urlAddress = "https://www.google.com/transliterate/indic?tlqt=1&langpair=en|si&text=$textBuffer"
                    val successListener = Response.Listener<String> { response ->
                        this.handleEnglishSuggestions(response)
                    }
                    val wordName = object : StringRequest(Request.Method.GET, urlAddress, successListener,
                        Response.ErrorListener { error ->
                            this.logFetchError(error)
                        }
                    ) {
                        // Same decoding as the delete path: UTF-8 regardless of headers, and cache
                        // headers kept.
                        override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
                            var strUTF8: String? = null
                            try {
                                strUTF8 = String(response.data, Charset.forName("UTF-8"))
                                Log.d(this@MainActivity.logTag + "strUTF8", strUTF8 + "")
                            } catch (e: UnsupportedEncodingException) {
                                e.printStackTrace()
                            }
                            return Response.success(strUTF8, HttpHeaderParser.parseCacheHeaders(response))
                        }
                    }
                    Log.d(status + "Request", wordName.toString() + "")
                    AppController.getInstance().addToRequestQueue(wordName)
                } else {
                    try {
                        // offline: look up the suggestions for the typed key in the suggestions JSON
                        KeyboardData.englishSuggetion.clear()
                        // Index 0 always holds the raw typed buffer and the JSON candidates follow
                        // it, so index 1 below is the first JSON candidate.
                        KeyboardData.englishSuggetion.add(textBuffer.toString())

                        val jsonObject = JSONObject(KeyboardData.getSuggestionsJson())
                        // A key with no entry in the suggestions JSON throws JSONException. The
                        // catch leaves suggestedWord as it was, and the commit below still runs
                        // with that accumulated value.
                        val jsonArray = jsonObject.getJSONArray(composing)

                        Log.d(status, "jsonarray" + jsonArray.length())
                        for (j in 0..<jsonArray.length()) {
                            KeyboardData.englishSuggetion.add(jsonArray.get(j).toString())
                            Log.d(status + " ", KeyboardData.englishSuggetion[j])
                        }
                        suggestedWord = KeyboardData.englishSuggetion[1]
                        setSuggestions(KeyboardData.englishSuggetion)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // A non-space key commits the chosen word and resets it. A space commits only
                    // the space and ends the word by emptying the buffer and the English list.
                    if (!composing.equals(" ")) {
                        currentInputConnection!!.commitText(suggestedWord, 1)
                        suggestedWord = ""
                    } else {
                        currentInputConnection!!.commitText(composing, 1)
                        textBuffer.setLength(0)
                        textBuffer.clear()
                        KeyboardData.englishSuggetion.clear()
                    }
                    setSuggestions(KeyboardData.englishSuggetion)
                }
            }

            reloadKeyLayout()
            // English layouts never commit composing here. The offline branch above has already
            // committed, and the online branch commits nothing in this method.
            if (currentLanguage != "abc" && currentLanguage != "ABC") {
                currentInputConnection!!.commitText(composing, 1)
            }
        }
    }

    inner class CommitListener : EmojiGridView.CandidatePanelListener {
        override fun onCandidateSelected(suggestion: Suggestion?) {
            // A null suggestion is ignored and nothing is committed.
            if (suggestion == null) return

            try {
                // This uses inputConnection, a separate field from currentInputConnection, which
                // onClick uses. Any exception, including a null connection, is only logged.
                inputConnection!!.commitText(suggestion.text, 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {
        override fun onBackspaceClick(keyView: View) {
            // Only a key-down is sent, with zero times. The flags mark it as coming from a soft
            // keyboard and keep the view in touch mode.
            inputConnection!!.sendKeyEvent(
                KeyEvent(
                    0L, 0L, KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL,
                    0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                )
            )
        }
    }

    inner class PopupStateListener : KeyboardView2.OnPopupStateListener {
        override fun onPopupDismissed() {
            candidatePopup.isShowing
        }

        override fun onPopupIndexChanged(index: Int) {
        }
    }

    private var altButton: Button? = null

    private var degreeButton: Button? = null

    private var commaButton: Button? = null

    private var bottomButton: Button? = null
    private var equalsButton: Button? = null

    private var asteriskButton: Button? = null

    private var functionButton2: Button? = null

    private var functionButton5: Button? = null

    private var functionButton6: Button? = null

    private var functionButton7: Button? = null

    private var functionButton14: Button? = null

    private var functionButton9: Button? = null

    private var spaceButton: Button? = null

    private var drawerToggleButton: Button? = null

    private var focusButton: Button? = null

    private var aboutUsButton: Button? = null

    private var extraButtonB: Button? = null

    /**
     * This is used as the prefix of every log tag in this class.
     */
    private var status = "SinhalaStatus: "
}
