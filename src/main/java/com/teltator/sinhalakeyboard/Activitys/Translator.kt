package com.teltator.sinhalakeyboard.Activitys

import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity

import app.spans.prefs.KeyboardData
import app.spans.prefs.KeyboardLayout

import com.teltator.sinhalakeyboard.R
import views.KeyboardView2
import java.util.Objects
import k1.r
import org.json.JSONArray
import org.json.JSONObject

// Translator activity: switching the on-screen keys between the number/symbol
// layout and the letter layout, and parsing the word responses that feed the
// suggestion list.
// Members used here that are declared elsewhere in the class:
//   fun getComposingConnection(): InputConnection?
//   fun getRow1(): LinearLayout
//   fun getRow2(): LinearLayout
//   fun getRow3(): LinearLayout
//   fun getRow4(): LinearLayout
//   fun getSessionManager(): KeyboardLayout?
//   fun showSuggestions(b: ArrayList<String>)
class Translator : AppCompatActivity(), View.OnClickListener,
    TextToSpeech.OnInitListener {

    /**
     * Field names do not match the labels these keys get: each field's text is set per layout
     * below, so a key's position, not its name, decides what it shows. For example, backButton
     * shows "3" and backspaceButton shows "}".
     */
    private var backspaceButton2: Button? = null
    private var btnQuestion: Button? = null
    private var ampersandButton: Button? = null
    private var btnOpenParen: Button? = null
    private var btnCloseParen: Button? = null
    private var btnCurlyOpen: Button? = null
    private var backspaceButton: Button? = null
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
    private var asteriskButton: Button? = null
    private var btnMinus: Button? = null
    private var btnPlus: Button? = null
    private var btnDivide: Button? = null
    private var btnPercent: Button? = null
    private var btnEquals: Button? = null
    private var btnPipe: Button? = null
    private var btnDanda: Button? = null

    private var btnSinhalaKa: Button? = null
    private var commaButton: Button? = null
    private var spaceButton: Button? = null

    private var isShiftOn: Boolean = false

    private var periodButton: Button? = null

    lateinit var deleteButtonLayout: LinearLayout
    private var arrowUpImage: ImageView? = null
    lateinit var buttonEmojiLayout: LinearLayout
    private var btnDigit1: Button? = null
    private var btnDigit2: Button? = null
    private lateinit var emojiPopup: KeyboardView2
    private var backButton: Button? = null
    private var btnDigit4: Button? = null
    private var btnDigit5: Button? = null
    private var btnDigit6: Button? = null
    private var btnDigit7: Button? = null
    private var btnDigit8: Button? = null
    private var btnDigit9: Button? = null
    private var btnDigit0: Button? = null
    private var atButton: Button? = null
    private var btnHash: Button? = null
    private var btnDollar: Button? = null

    /**
     * Starts as "Sinhala". showNumberKeyboard sets "English_No" and showLetterKeyboard sets "ABC".
     */
    private var keyboardMode = "Sinhala" // Current keyboard mode

    private var currentWord: String = ""
    private var pendingText: String = ""

    private var logTag = "Sinhala : "

    /**
     * Sends only a KEYCODE_DEL key-down to the composing connection. Objects.requireNonNull throws
     * NullPointerException when there is no connection, so the !! below is never reached with
     * null.
     */
    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {
        override fun onBackspaceClicked(view: View) {
            val ic = this@Translator.getComposingConnection()
            Objects.requireNonNull(ic)
            ic!!.sendKeyEvent(
                KeyEvent(
                    0L,
                    0L,
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL,
                    0,
                    0,
                    0,
                    0,
                    KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                )
            )
        }
    }


    /**
     * Makes row 1 visible but leaves rows 2–4 as they are, and turns shift off.
     */
    private fun showNumberKeyboard() {

        keyboardMode = "English_No"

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


        getRow1().visibility = View.VISIBLE

        // The letter layout sets these two keys to GONE, so they must be shown again before they
        // get their symbols.
        Objects.requireNonNull<Button>(btnSlash).visibility = View.VISIBLE
        Objects.requireNonNull<Button>(btnDanda).visibility = View.VISIBLE

        isShiftOn = false


        Objects.requireNonNull<Button>(btnDigit1).text = "1"
        Objects.requireNonNull<Button>(btnDigit2).text = "2"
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


        // This key toggles the layout. It reads "ABC" here and "?123" in showLetterKeyboard.
        Objects.requireNonNull<Button>(btnSinhalaKa).text = "ABC"

        Objects.requireNonNull<Button>(commaButton).text = ","
        Objects.requireNonNull<Button>(spaceButton).text = " "
        Objects.requireNonNull<Button>(periodButton).text = "."
    }

    companion object {

        /**
         * PCAvalue must be a JSON array of objects, each with an "hws" array of strings. Null
         * throws at the !! below, which sits outside the try, so the caller sees it. An empty
         * string does nothing and does not refresh the suggestions.
         */
        private fun report_filtered_response(PCAvalue: String?, t: Translator) {
            val targetName = t.logTag + "response"

            Log.d(targetName, PCAvalue!! + "")

            Log.d(t.logTag + "response", "Enter2")

            try {
                var wordHints: JSONArray? = null
                var i = 0

                // For "[{\"hws\":[\"a\",\"b\"]},{\"hws\":[\"c\"]}]" only "c" is added, because
                // wordHints is overwritten on each pass. An empty array "[]" leaves wordHints
                // null, so the !! below throws and the catch only prints it.
                if (PCAvalue.length > 0) {

                    val jsonArray2 = JSONArray(PCAvalue)

                    val entryCount: Int = jsonArray2.length()

                    var tox: JSONObject
                    while (i < entryCount) {
                        // An entry that is not an object, or has no "hws" array, throws
                        // JSONException. The catch ends the whole parse with nothing added.
                        tox = jsonArray2.getJSONObject(i)


                        wordHints = tox.getJSONArray("hws")

                        Log.d(t.logTag + "  name hws", wordHints!!.toString())

                        i++
                    }

                    // Only the hints of the last entry are added to the suggestions
                    val hintCount: Int = wordHints!!.length()


                    i = 0
                    while (i < hintCount) {
                        val j: Int = i + 1
                        val tempHint: String = "   " + i.toString() + "    " + KeyboardData.suggestions()
                        val responseTag = t.logTag + "response"
                        val count: String = tempHint.toString()
                        Log.d(responseTag, count)

                        // Appends to the shared list from KeyboardData.suggestions() without
                        // clearing it, so hints from earlier calls stay and repeats pile up. A
                        // non-string hint throws ClassCastException. The hints before it stay in
                        // the list, but showSuggestions is not called.
                        KeyboardData.suggestions().add(wordHints[i] as String)
                        i = j
                    }

                    t.showSuggestions(KeyboardData.suggestions())


                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Reads stackTrace[0], so an error with an empty stack trace throws here instead of
         * logging.
         */
        private fun PCME1(error: r, t: Translator) {
            Log.d(t.logTag + "error", error.localizedMessage + "   ..  " + error.stackTrace[0])
        }
    }

    private fun showLetterKeyboard() {

        keyboardMode = "ABC"

        // getSessionManager() must not be null, because the !! throws. With a white-icon theme a
        // missing arrowUpImage is skipped silently. Otherwise requireNonNull throws.
        if (KeyboardData.whiteIconThemes().contains(getSessionManager()!!.currentTheme())) {
            if (arrowUpImage != null)
                arrowUpImage!!.setImageResource(R.drawable.ic_arrow_up_bold_white)
        } else {
            Objects.requireNonNull<ImageView>(arrowUpImage)
                .setImageResource(R.drawable.ic_arrow_up_bold)
        }

        // The letter layout hides row 1 and shows rows 2–4. Switching back to numbers only shows
        // row 1 again.
        getRow1().visibility = View.GONE
        getRow2().visibility = View.VISIBLE
        getRow3().visibility = View.VISIBLE
        getRow4().visibility = View.VISIBLE


        // The same fields that held symbols now get letters from string resources, in Q-to-M
        // keyboard order. Their labels depend on those resources.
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
        // The letter layout has no key in these two slots, so they are hidden rather than
        // relabelled. showNumberKeyboard must make them visible again.
        Objects.requireNonNull<Button>(btnSlash).visibility = View.GONE
        Objects.requireNonNull<Button>(asteriskButton).text = resources.getString(R.string.Z)

        Objects.requireNonNull<Button>(btnMinus).text = resources.getString(R.string.X)
        Objects.requireNonNull<Button>(btnPlus).text = resources.getString(R.string.C)
        Objects.requireNonNull<Button>(btnDivide).text = resources.getString(R.string.V)
        Objects.requireNonNull<Button>(btnPercent).text = resources.getString(R.string.B)
        Objects.requireNonNull<Button>(btnEquals).text = resources.getString(R.string.N)
        Objects.requireNonNull<Button>(btnPipe).text = resources.getString(R.string.M)
        Objects.requireNonNull<Button>(btnDanda).visibility = View.GONE



        Objects.requireNonNull<Button>(btnSinhalaKa).text = "?123"

        Objects.requireNonNull<Button>(commaButton).text = ","
        Objects.requireNonNull<Button>(spaceButton).text = " "
        Objects.requireNonNull<Button>(periodButton).text = "."

    }

}
