package com.teltator.sinhalakeyboard.Activitys

import adapter.SuggestionAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Spannable
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teltator.sinhalakeyboard.Keyboard.ImePreferences
import com.teltator.sinhalakeyboard.R
import com.teltator.sinhalakeyboard.Utils.MyEditText
import app.spans.prefs.CustomTypefaceSpan
import app.spans.prefs.KeyboardData
import app.spans.prefs.KeyboardLayout
import emoji.EmojiGridView
import emoji.KeyboardView2
import model.Suggestion
import network.ResponseException
import org.json.JSONArray
import startup.InitStatus
import yuku.ambilwarna.AmbilWarnaDialog

class MainActivity : AppCompatActivity(), View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {

    companion object {
        private var anchorRect: Rect? = null

        @SuppressLint("StaticFieldLeak")
        @JvmField
        var editText: MyEditText? = null
    }

    private var digit1Button: Button? = null
    private var suggestionRecycler: RecyclerView? = null
    private var digit2Button: Button? = null
    lateinit var SuggestionListAdapter: SuggestionAdapter
    private var digit3Button: Button? = null
    lateinit var linearLayoutManager: LinearLayoutManager
    private var digit4Button: Button? = null
    private var digit5Button: Button? = null
    lateinit var guj: LinearLayout
    private var digit6Button: Button? = null
    private var digit7Button: Button? = null
    private var digit8Button: Button? = null
    private var digit9Button: Button? = null
    private var digit0Button: Button? = null
    lateinit var setting: LinearLayout
    private var atButton: Button? = null
    lateinit var arrowImage: ImageView
    private var hashButton: Button? = null
    private var dollarButton: Button? = null
    private var key14Button: Button? = null
    private var key15Button: Button? = null
    var currentInputConnection: InputConnection? = null
    private var ampersandButton: Button? = null
    private var key17Button: Button? = null
    private var closeParenButton: Button? = null
    private var key19Button: Button? = null
    private var closeBraceButton: Button? = null
    private var exclamationButton: Button? = null
    private var keyButton22: Button? = null
    private var apostropheButton: Button? = null
    private var aboutUsButton: Button? = null
    private var selectionStart = 0
    private var functionButton2: Button? = null
    private var selectionEnd = 0
    private var degreeButton: Button? = null
    private var altButton: Button? = null
    private var functionButton5: Button? = null
    lateinit var sessionManager: KeyboardLayout
    private var functionButton6: Button? = null
    private var colorPicker: AmbilWarnaDialog? = null
    private var functionButton7: Button? = null
    private var asteriskButton: Button? = null
    private var functionButton9: Button? = null
    private var focusButton: Button? = null
    private var softKeyboardOpen = false
    private var bottomButton: Button? = null
    private var drawerToggleButton: Button? = null
    private var equalsButton: Button? = null
    private var key28Button: Button? = null
    private var dandaButton: Button? = null
    private var functionButton14: Button? = null
    private var commaButton: Button? = null
    lateinit var row2: LinearLayout
    private var spaceButton: Button? = null
    lateinit var row3: LinearLayout
    lateinit var row4: LinearLayout
    private var key35Button: Button? = null
    private var extraButtonA: Button? = null
    private var extraButtonB: Button? = null
    private var backspaceButton: Button? = null
    private var emojiButton: Button? = null
    lateinit var currentText: String
    lateinit var settingApp: ImageView
    private var status = "SinhalaStatus: "
    private var composing = ""
    private var pendingSuggestion = ""
    private var candidateText = ""
    private val textBuffer = StringBuilder()

    inner class CommitListener : EmojiGridView.CandidatePanelListener {
        override fun onCandidateSelected(suggestion: Suggestion?) {
            if (suggestion != null) {
                try {
                    // Position 1 puts the cursor after the inserted text. A null connection throws
                    // here and is caught and logged like any other failure.
                    currentInputConnection!!.commitText(suggestion.text, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {
        override fun onBackspaceClick(view: View) {
            // Sends a delete key event to the input connection
            currentInputConnection!!.sendKeyEvent(KeyEvent(0, 0, 0, 67, 0, 0, 0, 0, 6))
        }
    }

    inner class PopupStateListener : KeyboardView2.OnPopupStateListener {
        override fun onPopupDismissed() {
            keyboardPopup.isShowing()
        }

        override fun onPopupIndexChanged(index: Int) {

        }
    }




    private fun applyManorahFont(view: View) {
        val editable = inputField()!!.getText()
        spannableText = editable as Spannable
        val createFromAsset = Typeface.createFromAsset(getAssets(), "fonts/Manorah.ttf")
        val spannable = CustomTypefaceSpan("", createFromAsset)
        val text = spannableText
        // Flag 18 is SPAN_EXCLUSIVE_INCLUSIVE, so text typed at the end of the range takes this
        // font and text typed at its start does not. The range comes from the last long-click or
        // colour-picker click.
        text!!.setSpan(spannable, selectionStart, selectionEnd, 18)
        // setText replaces the whole content, so the stored range is selected again on the next
        // line.
        inputField()!!.setText(spannableText)
        inputField()!!.setSelection(selectionStart, selectionEnd)
    }

    private fun applySabuyDeeFont(view: View) {

        val text = inputField()!!.text
        spannableText = text as Spannable
        val createFromAsset = Typeface.createFromAsset(
            assets,"fonts/SabuyDee.ttf")
        val spannable = CustomTypefaceSpan("", createFromAsset)
        val text2 = spannableText
        // Same span flag and stored range as the Manorah variant.
        text2!!.setSpan(spannable, selectionStart, selectionEnd, 18)
        inputField()!!.setText(spannableText)
        inputField()!!.setSelection(selectionStart, selectionEnd)
    }

    private fun applyCircularFont(view: View) {
        val editable = inputField()!!.getText()
        spannableText = editable as Spannable
        val createFromAsset = Typeface.createFromAsset(getAssets(), "fonts/Circular.ttf")
        val spannable = CustomTypefaceSpan("", createFromAsset)
        val text = spannableText
        text!!.setSpan(spannable, selectionStart, selectionEnd, 18)
        inputField()!!.setText(spannableText)
        inputField()!!.setSelection(selectionStart, selectionEnd)
    }

    private fun applyBangLiFont2(view: View) {
        val editable = inputField()!!.getText()
        spannableText = editable as Spannable
        val createFromAsset = Typeface.createFromAsset(getAssets(), "fonts/BangLi.ttf")
        val spannable = CustomTypefaceSpan("", createFromAsset)
        val text = spannableText
        text!!.setSpan(spannable, selectionStart, selectionEnd, 18)
        inputField().setText(spannableText)
        inputField().setSelection(selectionStart, selectionEnd)
    }


    // Stores the word that ends at the cursor
    private fun updateCurrentWord() {
        // selectionEnd is -1 when the field has no selection, and then the whole text is searched.
        val selectionEnd = inputField().selectionEnd
        var obj = inputField().text.toString()
        if (selectionEnd >= 0) {
            obj = obj.substring(0, selectionEnd)
        }
        // Example: "hello wor" with the cursor at 9 gives "wor". Text without a space is kept
        // whole.
        val lastIndexOf = obj.lastIndexOf(" ")
        if (lastIndexOf != -1) {
            obj = obj.substring(lastIndexOf + 1)
        }
        candidateText = obj
    }



    private fun updateKeyLabels() {
        // Layouts named in KeyboardData.symbols get the white arrow icon, and all others get the
        // outline one.
        if (KeyboardData.symbols.contains(sessionManager.name)) {
            arrowImage.setImageResource(R.drawable.ic_arrow_up_bold_outline_white)
        } else {
            arrowImage.setImageResource(R.drawable.ic_arrow_up_bold_outline)
        }
        // Symbol mode hides these keys and relabels the rest below. extraButtonA is hidden twice.
        backspaceButton!!.visibility = View.GONE
        emojiButton!!.visibility = View.GONE
        extraButtonB!!.visibility = View.GONE
        extraButtonA!!.visibility = View.GONE
        extraButtonA!!.visibility = View.GONE
        dandaButton!!.visibility = View.GONE
        row3.visibility = View.VISIBLE
        digit1Button!!.text = "1"
        digit2Button!!.text = "2"
        digit3Button!!.text = "3"
        digit4Button!!.text = "4"
        digit5Button!!.text = "5"
        digit6Button!!.text = "6"
        digit7Button!!.text = "7"
        digit8Button!!.text = "8"
        digit9Button!!.text = "9"
        digit0Button!!.text = "0"
        atButton!!.text = "@"
        hashButton!!.text = "#"
        dollarButton!!.text = "$"
        key14Button!!.text = "₹"
        key15Button!!.text = "?"
        ampersandButton!!.text = "&"
        key17Button!!.text = "("
        closeParenButton!!.text = ")"
        key19Button!!.text = "{"
        closeBraceButton!!.text = "}"
        exclamationButton!!.text = "!"
        keyButton22!!.text = "\""
        apostropheButton!!.text = "'"
        aboutUsButton!!.text = ":"
        functionButton2!!.text = ";"
        degreeButton!!.text = "°"
        altButton!!.text = "<"
        functionButton5!!.text = ">"
        functionButton6!!.text = "_"
        functionButton7!!.text = "/"
        asteriskButton!!.text = "*"
        functionButton9!!.text = "-"
        focusButton!!.text = "+"
        bottomButton!!.text = "÷"
        drawerToggleButton!!.text = "%"
        equalsButton!!.text = "="
        key28Button!!.text = "|"
        dandaButton!!.text = "।।"
        functionButton14!!.text = "ක"
        // The comma label comes from resources rather than a literal.
        commaButton!!.text = resources.getString(R.string.coma)
        spaceButton!!.text = " "
        key35Button!!.text = "."
    }


    private fun handleSuggestionsResponse(str: String) {
        val sb = StringBuilder()
        val str2 = status
        sb.append(str2)
        sb.append("response")
        Log.d(sb.toString(), str)
        val str3 = "Enter2"
        Log.d(status + "response", str3)
        try {
            if (str.isNotEmpty()) {
                var jSONArray: JSONArray? = null
                // The response must be an array of objects, each holding an "hws" array. Only the
                // last object's "hws" is kept.
                val jSONArray2 = JSONArray(str)
                val length = jSONArray2.length()
               for (b in 0 until length) {
                    val jSONObject = jSONArray2.getJSONObject(b)
                    val jSONArray5: JSONArray = jSONObject.getJSONArray("hws")
                    jSONArray = jSONArray5

                    val sb3: StringBuilder = StringBuilder()
                    sb3.append(status)
                    val str8 = "  name hws"
                    sb3.append(str8)
                    Log.d(sb3.toString(), jSONArray5.toString())
                }
                // An empty top-level array leaves jSONArray null. The exception this throws is
                // caught below and logged.
                val length2: Int = jSONArray!!.length()
                for (b2 in 0 until length2) {
                    val sb4: StringBuilder = StringBuilder()
                    sb4.append(status)
                    val str9 = "response"
                    sb4.append(str9)
                    val str10 = "    "
                    Log.d(sb4.toString(), "   " + b2 + str10 + KeyboardData.englishSuggetion)
                    // The list is appended to without clearing, so earlier words stay in front.
                    KeyboardData.englishSuggetion.add(jSONArray.get(b2) as String)
                }
                setSuggestions(KeyboardData.englishSuggetion)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun onSuggestionsError(error: ResponseException) {
        Log.d(status + "error", error.localizedMessage + "   ..  " + error.stackTrace[0])
    }




    private fun handleEnglishSuggestions(str: String) {


        val sb = StringBuilder()
        sb.append(status)
        val str2 = "response"
        sb.append(str2)
        Log.d(sb.toString(), str)
        val sb2 = StringBuilder()
        sb2.append(status)
        sb2.append(str2)
        val str3 = ""
        Log.d(sb2.toString(), "Enter2")
        // Slot 0 always holds the raw typed buffer, so server words start at index 1.
        KeyboardData.englishSuggetion.clear()
        KeyboardData.englishSuggetion.add(textBuffer.toString())
        try {
            if (str.length > 0) {
                var jSONArray: JSONArray? = null
                val jSONArray2 = JSONArray(str)
                val length = jSONArray2.length()
                for (b in 0 until length) {
                    val jSONObject = jSONArray2.getJSONObject(b)
                    val str4 = "hws"
                    jSONArray = jSONObject.getJSONArray(str4)
                }
                val length2 = jSONArray!!.length()
                for (b2 in 0 until length2) {
                    val sb3 = StringBuilder()
                    sb3.append(status)
                    sb3.append("  name ")
                    sb3.append(b2)
                    Log.d(sb3.toString(), jSONArray.get(b2) as String)
                    KeyboardData.englishSuggetion.add(jSONArray.get(b2) as String)
                    val sb4 = StringBuilder()
                    sb4.append(status)
                    sb4.append(str2)
                    Log.d(sb4.toString(), "   " + b2 + "    " + KeyboardData.englishSuggetion)
                }
                // If "hws" is empty there is no index 1. The exception is caught and nothing is
                // committed.
                pendingSuggestion = KeyboardData.englishSuggetion[1]
                if (composing != " ") {
                    // Removes the partial word before the cursor so the suggestion replaces it.
                    // For example, candidateText "wor" deletes 3 characters.
                    currentInputConnection!!.deleteSurroundingText(candidateText.length, 0)
                    // A cursor position of 0 leaves the cursor before the inserted text, not after
                    // it.
                    currentInputConnection!!.commitText(pendingSuggestion, 0)
                    pendingSuggestion = str3
                    setSuggestions(KeyboardData.englishSuggetion)
                } else {
                    // A lone space commits as typed and resets the buffer and the suggestion list.
                    currentInputConnection!!.commitText(composing, 1)
                    // Clear the text buffer
                    textBuffer.setLength(0)
                    textBuffer.clear()
                    KeyboardData.englishSuggetion.clear()
                    setSuggestions(KeyboardData.englishSuggetion)
                }
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }

    }

    private fun onEnglishSuggestionsError(error: ResponseException) {
        Log.d(status + "error", error.localizedMessage + "   ..  " + error.stackTrace[0])
    }

    private fun onSetupComplete(initStatus: InitStatus) {}

    private fun onSecondaryClick(view: View) {
        // The anchor is set first so the popup opens relative to the tapped view.
        setAnchor(view)
        showFontPopup(view)
    }

    private fun openImePreferences(p0: View) {
        startActivity(Intent(this, ImePreferences::class.java))
    }

    private fun onEditTextLongClick(view: View): Boolean {
        // The range is stored here because the span methods read these fields later, not the live
        // selection.
        selectionStart = inputField().selectionStart
        selectionEnd = inputField().selectionEnd

        guj.visibility = LinearLayout.GONE
        // Returning false lets the default long-click handling, such as text selection, still run.
        return false
    }

    private fun resetSelectionOnTouch(view: View) {
        hideSoftKeyboard()
    }

    private fun onEditTextTouch(view: View, motionEvent: MotionEvent): Boolean {
        val str: String
        // The event is passed to the view by hand because returning true below consumes it.
        // Without this call, taps would not move the cursor.
        view.onTouchEvent(motionEvent)

        // Hiding the system keyboard on every touch keeps this app's key rows in use.
        hideSoftKeyboard()

        // Action 1 is ACTION_UP.
        if (1 == motionEvent.action) {
            str = if (inputField().didTouchFocusSelect()) "selectedup if" else "selectedup else"
            Log.d("Gujarati : ", str)
        }
        guj.visibility
        Log.d("Avery", "editText setOnTouchListener")
        return true
    }

    private fun onHideKeyboardClick(p0: View?) {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(p0!!.windowToken, 0)
        softKeyboardOpen = false

        // The guj panel is shown again here, after onEditTextLongClick hid it.
        guj.visibility = LinearLayout.VISIBLE
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onHideKeyboardTouch(p0: View): Boolean {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(p0.windowToken, 0)
        softKeyboardOpen = false
        // Returning false leaves the touch free for the click handler and other listeners.
        return false
    }

    private fun onPrimaryClick(view: View) {
        setAnchor(view)
        showFontSizeDialog(view)
    }

    private fun onColorPickerClick(view: View) {
        // The selection is captured before the dialog takes focus, so the stored range still
        // refers to the text chosen in the field.
        selectionStart = inputField().selectionStart
        selectionEnd = inputField().selectionEnd
        colorPicker!!.u()
    }

}
