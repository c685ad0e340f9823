package com.teltator.sinhalakeyboard.Activitys

import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.speech.tts.TextToSpeech
import android.text.ClipboardManager
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.teltator.sinhalakeyboard.R
import com.teltator.sinhalakeyboard.Utils.MyEditText
import emoji.EmojiGridView
import emoji.KeyboardView2
import emojidata.Suggestion
import network.ResponseException
import prefs.PreferenceLoader
import app.spans.prefs.DialogState
import app.spans.prefs.KeyboardData

/**
 * Activity with an in-app keyboard: a Sinhala/English layout toggle, an emoji popup feeding the
 * editor, and clipboard copy.
 */
class Translator : AppCompatActivity(), View.OnClickListener, TextToSpeech.OnInitListener {

    /**
     * Holds the word being typed; a language toggle empties it.
     */
    private val textBuffer = StringBuilder()
    
    private var btnCurlyOpen: Button? = null
    private var backspaceButton: Button? = null
    private var row11Button: Button? = null
    private var btnExclamation: Button? = null
    private var btnDoubleQuote: Button? = null
    private var apostropheButton: Button? = null
    private var keyboardContainer: LinearLayout? = null
    private var btnColon: Button? = null
    private var btnSemicolon: Button? = null
    private var btnDegree: Button? = null
    private var btnLessThan: Button? = null
    private var btnGreaterThan: Button? = null
    private var btnUnderscore: Button? = null
    private var btnSlash: Button? = null
    private var row21Button: Button? = null
    private var asteriskButton: Button? = null
    private var btnMinus: Button? = null
    private var btnPlus: Button? = null
    private var btnDivide: Button? = null
    private var btnPercent: Button? = null
    private var alternateLayout: LinearLayout? = null
    private var btnEquals: Button? = null
    private var btnPipe: Button? = null
    private var btnDanda: Button? = null
    private var btnSinhalaKa: Button? = null
    private var commaButton: Button? = null
    private var spaceButton: Button? = null
    private var periodButton: Button? = null
    private var btnHiddenC: Button? = null
    private var arrowUpImage: ImageView? = null
    private var imageArrowDown: ImageView? = null
    var button36Layout: LinearLayout? = null
    private var btnDigit1: Button? = null
    private var inputConnection2: InputConnection? = null
    private var btnDigit2: Button? = null
    private var emojiPopup: KeyboardView2? = null
    private var backButton: Button? = null
    private var editText: MyEditText? = null
    private var btnDigit4: Button? = null
    private var btnDigit5: Button? = null
    private var btnDigit6: Button? = null
    private var btnDigit7: Button? = null
    private var btnDigit8: Button? = null
    private var btnDigit9: Button? = null
    private var btnDigit0: Button? = null
    private var currentLanguage: String? = null
    private var row1Button: Button? = null
    private var pendingHint: String? = null
    private var atButton: Button? = null
    private var btnHash: Button? = null
    private var btnDollar: Button? = null
    private var candidates: Array<String>? = null
    private var backspaceButton2: Button? = null
    private var btnQuestion: Button? = null
    private var ampersandButton: Button? = null
    private var btnOpenParen: Button? = null
    private var btnCloseParen: Button? = null
    /**
     * Starts as "Sinhala", the same value showSinhalaKeyboard writes.
     */
    private var keyboardMode: String = "Sinhala"
    private var currentWord: String = ""
    /**
     * Prefix for the log tag in logError, which appends "error".
     */
    private var logTag: String = "Sinhala : "

    /**
     * Relabels every key from string resources and makes the row keys visible. Every button field
     * and getSessionManager() must be non-null before this runs, or a !! throws
     * NullPointerException partway through.
     */
    private fun showSinhalaKeyboard() {
        this.keyboardMode = "Sinhala"
        getChangeKeyboardLag().text = this.resources.getString(R.string.abc)
        val danda = this.btnDanda!!
        danda.visibility = View.VISIBLE
        val ss = KeyboardData.keys
        val layout = getSessionManager()!!
        // Layout names listed in KeyboardData.keys get the white arrow; all others get the
        // outlined one.
        if (ss.contains(layout.name)) {
            val arrowUp = this.arrowUpImage!!
            arrowUp.setImageResource(R.drawable.ic_arrow_up_bold_outline_white)
        } else {
            val arrowUp2 = this.arrowUpImage!!
            arrowUp2.setImageResource(R.drawable.ic_arrow_up_bold_outline)
        }
        val row1 = this.row1Button!!
        row1.visibility = View.VISIBLE
        val row11 = this.row11Button!!
        row11.visibility = View.VISIBLE
        val row21 = this.row21Button!!
        row21.visibility = View.VISIBLE
        getRow1().visibility = View.VISIBLE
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
        hiddenC2.text = this.resources.getString(R.string.key_row31)
        val comma = this.commaButton!!
        comma.text = this.resources.getString(R.string.coma)
        val space = this.spaceButton!!
        // Space and period are set as literals, not from resources.
        space.text = " "
        val period = this.periodButton!!
        period.text = "."
        val sinhalaKa = this.btnSinhalaKa!!
        sinhalaKa.text = this.resources.getString(R.string.number)
    }

    /**
     * Sets DialogState.isShown before the settings screen starts.
     */
    private fun onSettingsClicked(view: View) {
        val intent = Intent(this, KeyboardSetting::class.java)
        DialogState.isShown = true
        // FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(268435456)
        startActivity(intent)
    }

    private fun initPreferences() {
        PreferenceLoader.Builder().load()
    }

    /**
     * Both word lists are cleared on either toggle direction, not only the one being left.
     */
    private fun onLanguageToggled(button: CompoundButton, z: Boolean) {
        val keyboardData = KeyboardData
        keyboardData.getEnglishWords().clear()
        keyboardData.getSinhalaWords().clear()
        // Runs before currentWord and textBuffer are reset.
        extractCurrentWord()
        currentWord = ""
        textBuffer.setLength(0)
        Log.d("isChecked", "     " + z)
        // Checked passes the Sinhala list to showSuggestions and calls showSinhalaLayout.
        // Unchecked passes the English list and calls showSinhalaKeyboard.
        if (z) {
            this.showSuggestions(keyboardData.getSinhalaWords())
            showSinhalaLayout()
        } else {
            this.showSuggestions(keyboardData.getEnglishWords())
            showSinhalaKeyboard()
        }
    }

    private fun loadLanguages() {
        initPreferences()
    }

    private fun copyToClipboard(str: String) {
        println("String value from text view:- $str")
        // Below API 11 there is no ClipData, so the older android.text.ClipboardManager takes a
        // plain string. From API 11 the text goes in as a labelled ClipData.
        if (Build.VERSION.SDK_INT < 11) {
            val clipboardManager = applicationContext.getSystemService("clipboard") as ClipboardManager
            clipboardManager.text = str
        } else {
            val clipboardManager2 = applicationContext.getSystemService("clipboard") as android.content.ClipboardManager
            val newPlainText = ClipData.newPlainText("Copied Text", str)
            clipboardManager2.setPrimaryClip(newPlainText)
        }
    }

    private fun onEmptyAction() {
    }

    /**
     * keyboardContainer must be set before this runs because KeyboardView2 is built on it.
     * Listeners are attached only after setUp and initLayout.
     */
    private fun setupEmojiPopup() {
        this.emojiPopup = KeyboardView2(keyboardContainer, this)
        this.emojiPopup!!.setUp()
        this.emojiPopup!!.initLayout()
        this.emojiPopup!!.setOnEmojiClickListener(EmojiClickListener())
        this.emojiPopup!!.setOnBackspaceListener(BackspaceListener())
        this.emojiPopup!!.setOnPopupListener(PopupListener())
    }

    inner class EmojiClickListener : EmojiGridView.CandidatePanelListener {
        override fun onEmojiClicked(emojicon: Suggestion) {
            // Any exception, including a null connection hitting the !!, is printed and swallowed,
            // so the emoji is dropped without a crash.
            try {
                val composingConnection = getComposingConnection()
                composingConnection!!.commitText(emojicon.getText(), 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {
        override fun onBackspaceClicked(view: View) {
            // getComposingConnection() must return non-null here. Unlike EmojiClickListener, this
            // method has no catch.
            val composingConnection = getComposingConnection()
            // Sends a KEYCODE_DEL press to the editor
            composingConnection!!.sendKeyEvent(KeyEvent(0L, 0L, 0, 67, 0, 0, 0, 0, 6))
        }
    }

    inner class PopupListener : KeyboardView2.OnPopupStateListener {
        override fun onPopupStateChanged(i: Int) {
        }

        override fun onPopupShown() {
            getKeyboardPopup()!!.isShowing
        }
    }

    companion object {

        /**
         * Logs the message together with the first stack frame. An exception with an empty stack
         * trace makes stackTrace[0] throw ArrayIndexOutOfBoundsException.
         */
        private fun logError(translator: Translator, r: ResponseException) = translator
            .logTag.let { android.util.Log.d(it + "error", r.localizedMessage + "   ..  " + r.stackTrace[0]) }


        /**
         * Each call flips MyEditText.isKeyboardHidden and swaps which of keyboardContainer and
         * alternateLayout is visible. Any exception, such as an unbound layout, is printed and
         * ignored.
         */
        private fun onTranslateClicked(translator: Translator, view: View) {
            try {
                val layout = translator.keyboardContainer!!
                layout.visibility = View.GONE
                val systemService = translator.getSystemService("input_method") as InputMethodManager
                // 2 is InputMethodManager.SHOW_FORCED, so the system keyboard is toggled at the
                // same moment the in-app container is hidden.
                systemService.toggleSoftInput(2, 0)
                val layout2 = translator.keyboardContainer!!
                if (layout2.visibility == View.VISIBLE) {
                    val systemService2 = translator.getSystemService("input_method") as InputMethodManager
                    systemService2.hideSoftInputFromWindow(view.windowToken, 0)
                }
                // Switches between the keyboard container and the alternate layout
                if (!MyEditText.isKeyboardHidden) {
                    // The flag showed the keyboard visible, so the alternate layout replaces it.
                    val layout3 = translator.keyboardContainer!!
                    layout3.visibility = View.GONE
                    val layout4 = translator.alternateLayout!!
                    layout4.visibility = View.VISIBLE
                    MyEditText.isKeyboardHidden = true
                } else if (MyEditText.isKeyboardHidden) {
                    // The flag showed the keyboard hidden, so the keyboard container comes back.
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
    }
}
