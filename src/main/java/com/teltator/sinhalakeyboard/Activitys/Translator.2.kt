package com.teltator.sinhalakeyboard.Activitys

import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.spans.prefs.KeyboardData
import com.teltator.sinhalakeyboard.R
import views.KeyboardView2
import org.json.JSONArray

class Translator : AppCompatActivity(), View.OnClickListener, TextToSpeech.OnInitListener {

    // Buttons row1 keys
    private var atButton: Button? = null
    private var btnHash: Button? = null
    private var btnDollar: Button? = null
    private var backspaceButton2: Button? = null
    private var btnQuestion: Button? = null
    private var ampersandButton: Button? = null
    private var btnOpenParen: Button? = null
    private var btnCloseParen: Button? = null
    private var btnCurlyOpen: Button? = null
    private var backspaceButton: Button? = null

    // Buttons row2 keys
    private var btnExclamation: Button? = null
    private var btnDoubleQuote: Button? = null
    private var apostropheButton: Button? = null
    private var btnColon: Button? = null
    private var btnSemicolon: Button? = null
    private var btnDegree: Button? = null
    private var btnLessThan: Button? = null
    private var btnGreaterThan: Button? = null
    private var btnUnderscore: Button? = null
    private var btnSlash: Button? = null

    // Buttons row3 keys
    private var asteriskButton: Button? = null
    private var btnMinus: Button? = null
    private var btnPlus: Button? = null
    private var btnDivide: Button? = null
    private var btnPercent: Button? = null
    private var btnEquals: Button? = null
    private var btnPipe: Button? = null

    // Buttons row4 keys
    private var btnSinhalaKa: Button? = null
    private var commaButton: Button? = null
    private var spaceButton: Button? = null
    private var abcKey: Button? = null
    private var periodButton: Button? = null

    // Number row keys and images
    private var btnHiddenC: Button? = null
    private var btnDanda: Button? = null
    private var backButton: Button? = null
    private var btnDigit1: Button? = null
    private var btnDigit2: Button? = null
    private var btnDigit4: Button? = null
    private var btnDigit5: Button? = null
    private var btnDigit6: Button? = null
    private var btnDigit7: Button? = null
    private var btnDigit8: Button? = null
    private var btnDigit9: Button? = null
    private var btnDigit0: Button? = null
    private var arrowUpImage: ImageView? = null
    private var imageArrowDown: ImageView? = null
    private var backspaceImage: ImageView? = null

    // Keys at the end of the letter rows, shown only in the shift layout
    private var row1Button: Button? = null
    private var row11Button: Button? = null
    private var row21Button: Button? = null

    // Other properties
    private var keyboardMode = "Sinhala"
    /**
     * Its contents become suggestion 0 in the suggestion list.
     */
    private val textBuffer = StringBuilder()
    private var englishSuggestion = ""
    private var currentWord = ""
    private var pendingText = ""
    private var logTag = "Sinhala : "
    private var inputConnection: InputConnection? = null
    private var composingText = ""
    private var popupWindow: KeyboardView2? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var button33Layout: LinearLayout


    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {
        override fun onBackspaceClicked(v: View) {
            // Throws if no composing connection is available. Sends a single ACTION_DOWN of
            // KEYCODE_DEL to delete one character before the cursor.
            val inputConnection = getComposingConnection()!!


            inputConnection.sendKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6))
        }
    }

    inner class PopupListener : KeyboardView2.OnPopupStateListener {
        override fun onPopupStateChanged(isOpen: Int) {
        }

        override fun onPopupShown() {
            getKeyboardPopup()!!.isShowing
        }
    }

    /**
     * Despite the name, this puts Latin QWERTY letters on the grid and sets mode "abc". The mode
     * key's off-label is set to Sinhala so it reads as the way back.
     */
    private fun showSinhalaLayout() {
        keyboardMode = "abc"
        getChangeKeyboardLag().textOff = resources.getString(R.string.sinhala)

        val names = KeyboardData.getLayoutNames()
        // The white arrow icon is used when the session's name is one of the known layout names.
        arrowUpImage!!.setImageResource(
            if (names.contains(getSessionManager()!!.name)) {
                R.drawable.ic_arrow_up_bold_outline_white
            } else {
                R.drawable.ic_arrow_up_bold_outline
            }
        )

        // The end keys and the extra keys belong to the shift layout, so they are hidden here. The
        // number row is hidden too.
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
        // The middle QWERTY row has only nine letters (a to l), so its tenth key is hidden.
        btnSlash!!.visibility = View.GONE


        asteriskButton!!.text = resources.getString(R.string.z)
        btnMinus!!.text = resources.getString(R.string.x)
        btnPlus!!.text = resources.getString(R.string.c)
        btnDivide!!.text = resources.getString(R.string.v)
        btnPercent!!.text = resources.getString(R.string.b)
        btnEquals!!.text = resources.getString(R.string.n)
        btnPipe!!.text = resources.getString(R.string.m)

        abcKey!!.text = "ABC"
        btnDanda!!.visibility = View.GONE
        btnSinhalaKa!!.text = "?123"
        commaButton!!.text = ","
        // The space key's label is a single space character.
        spaceButton!!.text = " "
        periodButton!!.text = "."
    }

    // Handles the suggestion response: fills the suggestion list from the "hws" arrays
    // and commits either the first suggestion or the composing text.
    private fun convertToUnicode_response(translator: Translator, s: String?) {
        // A null response throws here, before the try block, so the catch below does not cover it.
        Log.d(translator.logTag + "response", s!! + "")
        Log.d(translator.logTag + "response", "Enter2")

        KeyboardData.getSuggestions().clear()
        // The raw typed text always sits at position 0, ahead of any returned suggestions.
        KeyboardData.getSuggestions().add(translator.textBuffer.toString())

        try {
            // An empty response leaves the list holding only the typed text, and it is not shown.
            if (s.length > 0) {
                val jsonNames = JSONArray(s)

                var hwArray: JSONArray? = null

                // Each pass overwrites hwArray, so only the last object's "hws" array is kept. If
                // the response array is empty, hwArray stays null and the !! below throws, which
                // the catch swallows, so nothing is committed.
                for (i in 0..jsonNames.length() - 1) {
                    hwArray =
                        (jsonNames.getJSONObject(i)).getJSONArray("hws")
                }

                for (i in 0 until hwArray!!.length()) {
                    Log.d((translator.logTag + "  name " + i), hwArray.get(i) as String)
                    KeyboardData.getSuggestions().add(hwArray.get(i) as String)
                    Log.d((translator.logTag + "response"), "   " + i + "    " + KeyboardData.getSuggestions())
                }

                // Index 1 is the first "hws" entry, because index 0 always holds the typed buffer
                // added above. If "hws" is empty, this index throws and the catch skips the
                // commit.
                translator.englishSuggestion = KeyboardData.getSuggestions()[1]
                if (!translator.composingText.contains(" ")) {
                    // Removes the current word before the cursor, then commits the suggestion in
                    // its place. Reversing the order would delete part of the suggestion instead.
                    // With newCursorPosition 0 the cursor lands at the start of the committed
                    // text.
                    translator.inputConnection!!.deleteSurroundingText(translator.currentWord.length, 0)
                    translator.inputConnection!!.commitText(translator.englishSuggestion, 0)
                    translator.englishSuggestion = ""
                    translator.showSuggestions(KeyboardData.getSuggestions())
                } else {
                    // Once the composing text holds a space, it is committed unchanged with the
                    // cursor after it. The buffer and suggestion list are then emptied so the next
                    // word starts fresh.
                    translator.inputConnection!!.commitText(translator.composingText, 1)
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
     * Relabels every key from the shiftkey_* strings and reveals the danda and hidden keys. Row
     * visibility, the end keys and btnSlash keep whatever visibility they had. A label set here
     * only appears where that view is already visible, so after the QWERTY layout the slash key
     * stays hidden.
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
        btnSinhalaKa!!.text = resources.getString(R.string.number)
        commaButton!!.text = resources.getString(R.string.coma)
        spaceButton!!.text = " "
        periodButton!!.text = "."
    }

}
