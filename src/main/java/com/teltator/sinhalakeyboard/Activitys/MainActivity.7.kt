package com.teltator.sinhalakeyboard.Activitys

import adapter.SuggestionAdapter
import android.annotation.SuppressLint
import android.text.Spannable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.teltator.sinhalakeyboard.R
import com.teltator.sinhalakeyboard.Utils.MyEditText
import app.database.DatabaseHelper
import emoji.EmojiGridView
import emoji.KeyboardView2
import app.spans.prefs.KeyboardData
import model.Suggestion
import yuku.ambilwarna.AmbilWarnaDialog

/**
 * Activity that hosts the keyboard layout, its key tables and the suggestion strip. It is the
 * click listener for most keys and receives AmbilWarnaDialog callbacks.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener,
    AmbilWarnaDialog.OnAmbilWarnaListener {

    companion object{
        /**
         * The lint warning about a view in a static field is suppressed. This field is shared by
         * every instance and outlives any one activity. Reading it before assignment throws
         * UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var editText: MyEditText
    }

    private lateinit var databaseHelper: DatabaseHelper
    /**
     * Starts as null; nothing here sets it, so readers must handle null.
     */
    private var currentInputConnection: InputConnection? = null
    private var selectionStart : Int = 0
    private var selectionEnd : Int = 0
    /**
     * Like the other lateinit fields, reading this before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var previewText: Spannable

    lateinit var bottomLayout:LinearLayout

    lateinit var mainLayout: LinearLayout
    lateinit var aboutUs: LinearLayout
    lateinit var setting: LinearLayout
    lateinit var guj: LinearLayout
    lateinit var translatorLayout: LinearLayout
    lateinit var topLayout: LinearLayout
    lateinit var middleLayout: LinearLayout
    lateinit var contentLayout: LinearLayout

    lateinit var candidateView : LinearLayout
    private lateinit var suggestionRecyclerView: RecyclerView

    private lateinit var changeTextColorButton : ImageView
    private lateinit var changeFontSizeButton : ImageView

    private lateinit var digit1Button: Button
    private lateinit var digit2Button: Button
    private lateinit var digit3Button: Button
    private lateinit var digit4Button: Button
    private lateinit var digit5Button: Button
    private lateinit var digit6Button: Button
    private lateinit var digit7Button: Button
    private lateinit var digit8Button: Button
    private lateinit var digit9Button: Button
    private lateinit var digit0Button: Button
    private lateinit var atButton: Button
    private lateinit var hashButton: Button
    private lateinit var dollarButton: Button
    private lateinit var key14Button: Button
    private lateinit var key15Button: Button
    private lateinit var ampersandButton: Button
    private lateinit var key17Button: Button
    private lateinit var closeParenButton: Button
    private lateinit var key19Button: Button
    private lateinit var closeBraceButton: Button
    private lateinit var exclamationButton: Button
    private lateinit var keyButton22: Button
    private lateinit var apostropheButton: Button
    private lateinit var aboutUsButton: Button
    private lateinit var functionButton2: Button
    private lateinit var degreeButton: Button
    private lateinit var altButton: Button
    private lateinit var functionButton5: Button
    private lateinit var functionButton6: Button
    private lateinit var functionButton7: Button
    private lateinit var asteriskButton: Button
    private lateinit var functionButton9: Button
    private lateinit var focusButton: Button
    private lateinit var bottomButton: Button
    private lateinit var equalsButton: Button
    private lateinit var key31Button: Button
    private lateinit var dandaButton: Button
    private lateinit var functionButton14: Button
    private lateinit var commaButton: Button
    private lateinit var spaceButton: Button
    private lateinit var abcToggle: Button
    private lateinit var key35Button: Button
    private lateinit var periodButton: Button
    private lateinit var extraButtonA: Button
    private lateinit var extraButtonB: Button
    private lateinit var backspaceButton: Button
    private lateinit var emojiButton: Button

    private lateinit var button21Img:ImageView
    lateinit var arrowImage:ImageView
    lateinit var clearImg:ImageView
    lateinit var buttonEmoji:ImageView

    lateinit var buttonEmojiLayout:LinearLayout
    lateinit var currentText: String

    /**
     * Returned as-is by getStatusPrefix.
     */
    private var status = "SinhalaStatus: "

    /**
     * Plain string; nothing in this file changes it from "Sinhala".
     */
    private var currentLanguage = "Sinhala"

    /**
     * Returns the current status prefix, initially "SinhalaStatus: ".
     */
    fun getStatusPrefix(): String {

        return status

    }

    /**
     * Each call builds a new adapter whose click listener captures this same list. The position it
     * receives is an index into that list.
     */
    fun showSuggestions(array: ArrayList<String>) {
        setPreferences(SuggestionAdapter((this), array,object:SuggestionAdapter.OnSuggestionClickListener{

            override fun onSuggestionClick(view: View, position: Int){
                // Worked case: with a 3-character candidate, 4 characters before the cursor are
                // deleted and nothing after it. The suggestion is then committed with the cursor
                // placed just after it. A null input connection makes the !! throw a
                // NullPointerException, which the catch below swallows.
                try{
                    // Replace the word being typed (and the space before it) with the chosen suggestion
                    getCurrentInputConnection()!!.deleteSurroundingText (getCandidateText().length + 1,0)
                    getCurrentInputConnection()!!.commitText(array[position],1)
                    // Empties the list that was handed to the adapter, so the strip has nothing
                    // left to show after the refresh.
                    array.clear()
                    getSuggestionListAdapter().refresh()
                }catch (e:Exception){
                    // Failures while replacing the candidate are ignored
                }

            }

        }))
        // Attaches whatever adapter getSuggestionListAdapter returns. That is the same getter the
        // click handler refreshes.
        suggestionRecyclerView.adapter = getSuggestionListAdapter()
    }

    /**
     * Inner class so it can reach the activity's getInputConnection.
     */
    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {
        override fun onBackspaceClick(v: View) {
            // Only an ACTION_DOWN for KEYCODE_DEL is sent. Times, repeat count, meta state, device
            // id and scan code are all 0. The flags mark the event as coming from a soft keyboard
            // and stop it from taking the target out of touch mode.
            getInputConnection()!!.sendKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL, 0, 0,0,0,KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE))
        }

    }


    /**
     * Stores the given layout in aboutUs, despite this setter's name.
     */
    fun setKeyboardLayout(layout: LinearLayout){
        this.aboutUs = layout
    }

    fun getTranslateImg(): ImageView{
        return arrowImage
    }
    fun setEmojiButtonImage(i: ImageView){
        this.buttonEmoji = i
    }

    fun getTranslator(): LinearLayout {
        return translatorLayout
    }

    fun setEmojiLayout(t: LinearLayout){
        this.buttonEmojiLayout = t
    }

    /**
     * Looks up every key view, wires its listener and fills the KeyboardData tables. candidateView
     * is read below but not assigned here, so it must be set before this runs. Otherwise the call
     * throws UninitializedPropertyAccessException.
     */
    fun bindViews(){
        arrowImage = findViewById(R.id.transalate_img)
        clearImg = findViewById(R.id.clear_img)

        // These handlers receive both the activity and the clicked view.
        arrowImage.setOnClickListener{onTranslateClick(this, it)}
        clearImg.setOnClickListener{onDeleteClicked(this, it)}

        setButton21Layout(findViewById(R.id.button_21_layout))
        setButtonDeleteLayout(findViewById(R.id.button_delete_layout))
        buttonEmojiLayout =  findViewById(R.id.buttonEmoji_layout)
        setButton33Layout(findViewById(R.id.button_33_layout))
        setButton36Layout(findViewById(R.id.button_36_layout))

        setRow1Layout(findViewById(R.id.row1))
        setRow2Layout(findViewById(R.id.row2))
        setRow3Layout(findViewById(R.id.row3))
        setRow4Layout(findViewById(R.id.row4))


        digit1Button = findViewById(R.id.button_1)
        digit2Button = findViewById(R.id.button_2)
        digit3Button = findViewById(R.id.button_3)
        digit4Button = findViewById(R.id.button_4)
        digit5Button = findViewById(R.id.button_5)
        digit6Button = findViewById(R.id.button_6)
        digit7Button = findViewById(R.id.button_7)
        digit8Button = findViewById(R.id.button_8)
        digit9Button = findViewById(R.id.button_9)
        digit0Button = findViewById(R.id.button_0)

        atButton = findViewById(R.id.button_11)
        hashButton = findViewById(R.id.button_12)
        dollarButton = findViewById(R.id.button_13)
        key14Button = findViewById(R.id.button_14)
        key15Button = findViewById(R.id.button_15)
        ampersandButton = findViewById(R.id.button_16)
        key17Button = findViewById(R.id.button_17)
        closeParenButton = findViewById(R.id.button_18)
        key19Button = findViewById(R.id.button_19)
        closeBraceButton = findViewById(R.id.button_20)

        exclamationButton = findViewById(R.id.mbutton_11)
        keyButton22 = findViewById(R.id.mbutton_12)
        apostropheButton = findViewById(R.id.mbutton_13)
        functionButton2 = findViewById(R.id.mbutton_14)
        degreeButton = findViewById(R.id.mbutton_15)
        altButton = findViewById(R.id.mbutton_16)
        functionButton5 = findViewById(R.id.mbutton_17)
        functionButton6 = findViewById(R.id.mbutton_18)
        functionButton7 = findViewById(R.id.mbutton_19)
        asteriskButton = findViewById(R.id.mbutton_20)
        setSettingsIcon(findViewById(R.id.button_21))
        functionButton9 = findViewById(R.id.button_22)
        focusButton = findViewById(R.id.button_23)
        bottomButton = findViewById(R.id.button_24)
        equalsButton = findViewById(R.id.button_25)
        aboutUsButton = findViewById(R.id.button_26)
        abcToggle = findViewById(R.id.button_27)
        functionButton14 = findViewById(R.id.button_28)
        dandaButton = findViewById(R.id.button_29)
        key31Button = findViewById(R.id.button_31)
        commaButton = findViewById(R.id.button_32)
        spaceButton = findViewById(R.id.button_33)
        key35Button = findViewById(R.id.button_34)
        periodButton = findViewById(R.id.button_35)
        setShareIcon(findViewById(R.id.button_36))
        setHelpIcon(findViewById(R.id.button_delete))

        setKeyboardIcon(findViewById(R.id.open_keyboard))
        // Must come before the listener on buttonEmoji below, because setEmojiButtonImage is what
        // assigns buttonEmoji.
        setEmojiButtonImage(findViewById(R.id.buttonEmoji))
        extraButtonA = findViewById(R.id.button_row31)
        extraButtonB = findViewById(R.id.button_row21)
        emojiButton = findViewById(R.id.button_row1)
        backspaceButton = findViewById(R.id.button_row11)

        buttonEmoji.setOnClickListener {onRefreshClick(this, it)}
        getButton21View().setOnClickListener{onShiftClick(this, it)}


        // Keys registered with this share the activity's onClick. Keys given a lambda instead
        // bypass it.
        digit1Button.setOnClickListener(this)
        digit2Button.setOnClickListener(this)
        digit3Button.setOnClickListener(this)
        digit4Button.setOnClickListener(this)
        digit5Button.setOnClickListener(this)
        digit6Button.setOnClickListener(this)
        digit7Button.setOnClickListener(this)
        digit8Button.setOnClickListener(this)
        digit9Button.setOnClickListener(this)
        digit0Button.setOnClickListener(this)

        atButton.setOnClickListener(this)
        hashButton.setOnClickListener(this)
        dollarButton.setOnClickListener(this)
        key14Button.setOnClickListener(this)
        key15Button.setOnClickListener(this)
        ampersandButton.setOnClickListener(this)
        key17Button.setOnClickListener(this)
        closeParenButton.setOnClickListener(this)
        key19Button.setOnClickListener(this)
        closeBraceButton.setOnClickListener(this)

        exclamationButton.setOnClickListener(this)
        keyButton22.setOnClickListener(this)
        apostropheButton.setOnClickListener(this)
        functionButton2.setOnClickListener(this)
        degreeButton.setOnClickListener(this)
        altButton.setOnClickListener(this)
        functionButton5.setOnClickListener(this)
        functionButton6.setOnClickListener(this)
        functionButton7.setOnClickListener(this)
        asteriskButton.setOnClickListener(this)
        // The open-keyboard icon gets its own handler rather than the shared onClick.
        getOpenKeyboardIcon().setOnClickListener{onModeSwitchClick(this, it)}

        functionButton9.setOnClickListener(this)
        focusButton.setOnClickListener(this)
        bottomButton.setOnClickListener(this)
        equalsButton.setOnClickListener(this)
        aboutUsButton.setOnClickListener(this)
        abcToggle.setOnClickListener(this)
        functionButton14.setOnClickListener(this)
        dandaButton.setOnClickListener(this)

        // button_31, button_33 and button_34 use dedicated handlers, so the shared onClick never
        // sees them.
        key31Button.setOnClickListener{onOpenAboutClick(this, it)}
        commaButton.setOnClickListener(this)
        spaceButton.setOnClickListener{onSpaceClick(this, it)}
        key35Button.setOnClickListener{onHideKeyboardClick2(this, it)}

        periodButton.setOnClickListener(this)
        // button_36 maps to "\n" in every table below.
        getButton36View().setOnClickListener(this)
        // The same view has both a long-click and a click listener. When the long-click handler
        // returns true, Android does not also deliver the click on release.
        getButtonDelete().setOnLongClickListener{
            onBackspaceLongClick(this, it)}
        getButtonDelete().setOnClickListener(this)

        // candidateView must already be assigned here; see the note on bindViews.
        candidateView.setOnClickListener{onInfoClick(this, it)}

        // KeyboardData holds one table per mode, each keyed by view id with the text that key
        // produces in that mode. A key with no entry in a table has no text in that mode. These
        // puts run on every bindViews call.
        val keyboard = KeyboardData

        // MainKeys
        keyboard.sinhalaLabels().put(R.id.button_1, resources.getString(R.string.key_1))
        // Sinhala base layer. Besides the digit and letter rows it also covers the four
        // button_row* keys.
        keyboard.sinhalaLabels().put(R.id.button_2, resources.getString(R.string.key_2))
        keyboard.sinhalaLabels().put(R.id.button_3, resources.getString(R.string.key_3))
        keyboard.sinhalaLabels().put(R.id.button_4, resources.getString(R.string.key_4))
        keyboard.sinhalaLabels().put(R.id.button_5, resources.getString(R.string.key_5))
        keyboard.sinhalaLabels().put(R.id.button_6, resources.getString(R.string.key_6))
        keyboard.sinhalaLabels().put(R.id.button_7, resources.getString(R.string.key_7))
        keyboard.sinhalaLabels().put(R.id.button_8, resources.getString(R.string.key_8))
        keyboard.sinhalaLabels().put(R.id.button_9, resources.getString(R.string.key_9))
        keyboard.sinhalaLabels().put(R.id.button_0, resources.getString(R.string.key_0))

        // The button_row* keys have entries only in the two Sinhala letter tables, not in the
        // symbol or English ones.
        keyboard.sinhalaLabels().put(R.id.button_row1, resources.getString(R.string.key_row1))
        keyboard.sinhalaLabels().put(R.id.button_11, resources.getString(R.string.key_11))
        keyboard.sinhalaLabels().put(R.id.button_12, resources.getString(R.string.key_12))
        keyboard.sinhalaLabels().put(R.id.button_13, resources.getString(R.string.key_13))
        keyboard.sinhalaLabels().put(R.id.button_14, resources.getString(R.string.key_14))
        keyboard.sinhalaLabels().put(R.id.button_15, resources.getString(R.string.key_15))
        keyboard.sinhalaLabels().put(R.id.button_16, resources.getString(R.string.key_16))
        keyboard.sinhalaLabels().put(R.id.button_17, resources.getString(R.string.key_17))
        keyboard.sinhalaLabels().put(R.id.button_18, resources.getString(R.string.key_18))
        keyboard.sinhalaLabels().put(R.id.button_19, resources.getString(R.string.key_19))
        keyboard.sinhalaLabels().put(R.id.button_20, resources.getString(R.string.key_20))
        keyboard.sinhalaLabels().put(R.id.button_row11, resources.getString(R.string.key_row11))
        keyboard.sinhalaLabels().put(R.id.mbutton_11, resources.getString(R.string.key_21))
        keyboard.sinhalaLabels().put(R.id.mbutton_12, resources.getString(R.string.key_22))
        keyboard.sinhalaLabels().put(R.id.mbutton_13, resources.getString(R.string.key_23))
        keyboard.sinhalaLabels().put(R.id.mbutton_14, resources.getString(R.string.key_24))
        keyboard.sinhalaLabels().put(R.id.mbutton_15, resources.getString(R.string.key_25))
        keyboard.sinhalaLabels().put(R.id.mbutton_16, resources.getString(R.string.key_26))
        keyboard.sinhalaLabels().put(R.id.mbutton_17, resources.getString(R.string.key_27))
        keyboard.sinhalaLabels().put(R.id.mbutton_18, resources.getString(R.string.key_28))
        keyboard.sinhalaLabels().put(R.id.mbutton_19, resources.getString(R.string.key_29))
        keyboard.sinhalaLabels().put(R.id.mbutton_20, resources.getString(R.string.key_30))

        keyboard.sinhalaLabels().put(R.id.button_row21, resources.getString(R.string.key_row21))
        keyboard.sinhalaLabels().put(R.id.button_22, resources.getString(R.string.key_32))
        keyboard.sinhalaLabels().put(R.id.button_23, resources.getString(R.string.key_33))
        keyboard.sinhalaLabels().put(R.id.button_24, resources.getString(R.string.key_34))
        keyboard.sinhalaLabels().put(R.id.button_25, resources.getString(R.string.key_35))
        keyboard.sinhalaLabels().put(R.id.button_26, resources.getString(R.string.key_36))
        keyboard.sinhalaLabels().put(R.id.button_27, resources.getString(R.string.key_37))
        keyboard.sinhalaLabels().put(R.id.button_28, resources.getString(R.string.key_38))
        keyboard.sinhalaLabels().put(R.id.button_29, resources.getString(R.string.key_39))
        keyboard.sinhalaLabels().put(R.id.button_row31, resources.getString(R.string.key_row31))
        // Comma comes from a string resource here; the symbol and English tables use a literal
        // ",".
        keyboard.sinhalaLabels().put(R.id.button_32, resources.getString(R.string.coma))
        // Space, period and newline have the same text in every table, so these keys behave the
        // same in every mode.
        keyboard.sinhalaLabels().put(R.id.button_33, " ")
        keyboard.sinhalaLabels().put(R.id.button_35, ".")
        keyboard.sinhalaLabels().put(R.id.button_36, "\n")


        // ShiftKeys
        keyboard.sinhalaShiftLabels().put(R.id.button_1, resources.getString(R.string.shiftkey_1))
        // Shift layer for Sinhala. It has the same key set as the base layer, with the shift
        // string resources instead.
        keyboard.sinhalaShiftLabels().put(R.id.button_2, resources.getString(R.string.shiftkey_2))
        keyboard.sinhalaShiftLabels().put(R.id.button_3, resources.getString(R.string.shiftkey_3))
        keyboard.sinhalaShiftLabels().put(R.id.button_4, resources.getString(R.string.shiftkey_4))
        keyboard.sinhalaShiftLabels().put(R.id.button_5, resources.getString(R.string.shiftkey_5))
        keyboard.sinhalaShiftLabels().put(R.id.button_6, resources.getString(R.string.shiftkey_6))
        keyboard.sinhalaShiftLabels().put(R.id.button_7, resources.getString(R.string.shiftkey_7))
        keyboard.sinhalaShiftLabels().put(R.id.button_8, resources.getString(R.string.shiftkey_8))
        keyboard.sinhalaShiftLabels().put(R.id.button_9, resources.getString(R.string.shiftkey_9))
        keyboard.sinhalaShiftLabels().put(R.id.button_0, resources.getString(R.string.shiftkey_0))
        keyboard.sinhalaShiftLabels().put(R.id.button_row1, resources.getString(R.string.shiftkey_row1))
        keyboard.sinhalaShiftLabels().put(R.id.button_11, resources.getString(R.string.shiftkey_11))
        keyboard.sinhalaShiftLabels().put(R.id.button_12, resources.getString(R.string.shiftkey_12))
        keyboard.sinhalaShiftLabels().put(R.id.button_13, resources.getString(R.string.shiftkey_13))
        keyboard.sinhalaShiftLabels().put(R.id.button_14, resources.getString(R.string.shiftkey_14))
        keyboard.sinhalaShiftLabels().put(R.id.button_15, resources.getString(R.string.shiftkey_15))
        keyboard.sinhalaShiftLabels().put(R.id.button_16, resources.getString(R.string.shiftkey_16))
        keyboard.sinhalaShiftLabels().put(R.id.button_17, resources.getString(R.string.shiftkey_17))
        keyboard.sinhalaShiftLabels().put(R.id.button_18, resources.getString(R.string.shiftkey_18))
        keyboard.sinhalaShiftLabels().put(R.id.button_19, resources.getString(R.string.shiftkey_19))
        keyboard.sinhalaShiftLabels().put(R.id.button_20, resources.getString(R.string.shiftkey_20))
        keyboard.sinhalaShiftLabels().put(R.id.button_row11, resources.getString(R.string.shiftkey_row11))
        keyboard.sinhalaShiftLabels().put(R.id.mbutton_11, resources.getString(R.string.shiftkey_21))
        keyboard.sinhalaShiftLabels().put(R.id.mbutton_12, resources.getString(R.string.shiftkey_22))
        keyboard.sinhalaShiftLabels().put(R.id.mbutton_13, resources.getString(R.string.shiftkey_23))
        keyboard.sinhalaShiftLabels().put(R.id.mbutton_14, resources.getString(R.string.shiftkey_24))
        keyboard.sinhalaShiftLabels().put(R.id.mbutton_15, resources.getString(R.string.shiftkey_25))
        keyboard.sinhalaShiftLabels().put(R.id.mbutton_16, resources.getString(R.string.shiftkey_26))
        keyboard.sinhalaShiftLabels().put(R.id.mbutton_17, resources.getString(R.string.shiftkey_27))
        keyboard.sinhalaShiftLabels().put(R.id.mbutton_18, resources.getString(R.string.shiftkey_28))
        keyboard.sinhalaShiftLabels().put(R.id.mbutton_19, resources.getString(R.string.shiftkey_29))
        keyboard.sinhalaShiftLabels().put(R.id.mbutton_20, resources.getString(R.string.shiftkey_30))

        keyboard.sinhalaShiftLabels().put(R.id.button_row21, resources.getString(R.string.shiftkey_row21))
        keyboard.sinhalaShiftLabels().put(R.id.button_22, resources.getString(R.string.shiftkey_32))
        keyboard.sinhalaShiftLabels().put(R.id.button_23, resources.getString(R.string.shiftkey_33))
        keyboard.sinhalaShiftLabels().put(R.id.button_24, resources.getString(R.string.shiftkey_34))
        keyboard.sinhalaShiftLabels().put(R.id.button_25, resources.getString(R.string.shiftkey_35))
        keyboard.sinhalaShiftLabels().put(R.id.button_26, resources.getString(R.string.shiftkey_36))
        keyboard.sinhalaShiftLabels().put(R.id.button_27, resources.getString(R.string.shiftkey_37))
        keyboard.sinhalaShiftLabels().put(R.id.button_28, resources.getString(R.string.shiftkey_38))
        keyboard.sinhalaShiftLabels().put(R.id.button_29, resources.getString(R.string.shiftkey_39))

        keyboard.sinhalaShiftLabels().put(R.id.button_32, resources.getString(R.string.coma))
        keyboard.sinhalaShiftLabels().put(R.id.button_33, " ")
        keyboard.sinhalaShiftLabels().put(R.id.button_35, ".")
        keyboard.sinhalaShiftLabels().put(R.id.button_36, "\n")

        // button_row31 takes shiftkey_40 here, not a shiftkey_row31 resource.
        keyboard.sinhalaShiftLabels().put(R.id.button_row31, resources.getString(R.string.shiftkey_40))


        // Symbol
        keyboard.sinhalaSymbols().put(R.id.button_1, "१")
        // The Sinhala symbol table puts Devanagari digits on the number row. englishSymbols uses
        // ASCII digits there.
        keyboard.sinhalaSymbols().put(R.id.button_2, "२")
        keyboard.sinhalaSymbols().put(R.id.button_3, "३")
        keyboard.sinhalaSymbols().put(R.id.button_4, "४")
        keyboard.sinhalaSymbols().put(R.id.button_5, "५")
        keyboard.sinhalaSymbols().put(R.id.button_6, "६")
        keyboard.sinhalaSymbols().put(R.id.button_7, "७")
        keyboard.sinhalaSymbols().put(R.id.button_8, "८")
        keyboard.sinhalaSymbols().put(R.id.button_9, "९")
        keyboard.sinhalaSymbols().put(R.id.button_0, "०")

        // From here down this table matches englishSymbols key for key.
        keyboard.sinhalaSymbols().put(R.id.button_11, "@")
        keyboard.sinhalaSymbols().put(R.id.button_12, "#")
        keyboard.sinhalaSymbols().put(R.id.button_13, "$")
        keyboard.sinhalaSymbols().put(R.id.button_14, "₹")
        keyboard.sinhalaSymbols().put(R.id.button_15, "?")
        keyboard.sinhalaSymbols().put(R.id.button_16, "&")
        keyboard.sinhalaSymbols().put(R.id.button_17, "(")
        keyboard.sinhalaSymbols().put(R.id.button_18, ")")
        keyboard.sinhalaSymbols().put(R.id.button_19, "{")
        keyboard.sinhalaSymbols().put(R.id.button_20, "}")

        keyboard.sinhalaSymbols().put(R.id.mbutton_11, "!")
        keyboard.sinhalaSymbols().put(R.id.mbutton_12, "\"")
        keyboard.sinhalaSymbols().put(R.id.mbutton_13, "'")
        keyboard.sinhalaSymbols().put(R.id.mbutton_14, ":")
        keyboard.sinhalaSymbols().put(R.id.mbutton_15, ";")
        keyboard.sinhalaSymbols().put(R.id.mbutton_16, "°")
        keyboard.sinhalaSymbols().put(R.id.mbutton_17, "<")
        keyboard.sinhalaSymbols().put(R.id.mbutton_18, ">")
        keyboard.sinhalaSymbols().put(R.id.mbutton_19, "_")
        keyboard.sinhalaSymbols().put(R.id.mbutton_20, "/")

        keyboard.sinhalaSymbols().put(R.id.button_22, "*")
        keyboard.sinhalaSymbols().put(R.id.button_23, "-")
        keyboard.sinhalaSymbols().put(R.id.button_24, "+")
        keyboard.sinhalaSymbols().put(R.id.button_25, "÷")
        keyboard.sinhalaSymbols().put(R.id.button_26, "%")
        keyboard.sinhalaSymbols().put(R.id.button_27, "=")
        keyboard.sinhalaSymbols().put(R.id.button_28, "|")
        // button_29 yields a two-character string, so one tap inserts two characters.
        keyboard.sinhalaSymbols().put(R.id.button_29, "।।")

        keyboard.sinhalaSymbols().put(R.id.button_32, ",")
        keyboard.sinhalaSymbols().put(R.id.button_33, " ")
        keyboard.sinhalaSymbols().put(R.id.button_35, ".")
        keyboard.sinhalaSymbols().put(R.id.button_36, "\n")


        // English Symbols
        keyboard.englishSymbols().put(R.id.button_1, "1")
        // Differs from sinhalaSymbols only in the digit row, which holds ASCII 0–9.
        keyboard.englishSymbols().put(R.id.button_2, "2")
        keyboard.englishSymbols().put(R.id.button_3, "3")
        keyboard.englishSymbols().put(R.id.button_4, "4")
        keyboard.englishSymbols().put(R.id.button_5, "5")
        keyboard.englishSymbols().put(R.id.button_6, "6")
        keyboard.englishSymbols().put(R.id.button_7, "7")
        keyboard.englishSymbols().put(R.id.button_8, "8")
        keyboard.englishSymbols().put(R.id.button_9, "9")
        keyboard.englishSymbols().put(R.id.button_0, "0")

        keyboard.englishSymbols().put(R.id.button_11, "@")
        keyboard.englishSymbols().put(R.id.button_12, "#")
        keyboard.englishSymbols().put(R.id.button_13, "$")
        keyboard.englishSymbols().put(R.id.button_14, "₹")
        keyboard.englishSymbols().put(R.id.button_15, "?")
        keyboard.englishSymbols().put(R.id.button_16, "&")
        keyboard.englishSymbols().put(R.id.button_17, "(")
        keyboard.englishSymbols().put(R.id.button_18, ")")
        keyboard.englishSymbols().put(R.id.button_19, "{")
        keyboard.englishSymbols().put(R.id.button_20, "}")

        keyboard.englishSymbols().put(R.id.mbutton_11, "!")
        keyboard.englishSymbols().put(R.id.mbutton_12, "\"")
        keyboard.englishSymbols().put(R.id.mbutton_13, "'")
        keyboard.englishSymbols().put(R.id.mbutton_14, ":")
        keyboard.englishSymbols().put(R.id.mbutton_15, ";")
        keyboard.englishSymbols().put(R.id.mbutton_16, "°")
        keyboard.englishSymbols().put(R.id.mbutton_17, "<")
        keyboard.englishSymbols().put(R.id.mbutton_18, ">")
        keyboard.englishSymbols().put(R.id.mbutton_19, "_")
        keyboard.englishSymbols().put(R.id.mbutton_20, "/")

        keyboard.englishSymbols().put(R.id.button_22, "*")
        keyboard.englishSymbols().put(R.id.button_23, "-")
        keyboard.englishSymbols().put(R.id.button_24, "+")
        keyboard.englishSymbols().put(R.id.button_25, "÷")
        keyboard.englishSymbols().put(R.id.button_26, "%")
        keyboard.englishSymbols().put(R.id.button_27, "=")
        keyboard.englishSymbols().put(R.id.button_28, "|")
        keyboard.englishSymbols().put(R.id.button_29, "।।")

        keyboard.englishSymbols().put(R.id.button_32, ",")
        keyboard.englishSymbols().put(R.id.button_33, " ")
        keyboard.englishSymbols().put(R.id.button_35, ".")
        keyboard.englishSymbols().put(R.id.button_36, "\n")

        // English Lowercase
        keyboard.englishLowercase().put(R.id.button_11, resources.getString(R.string.q))
        // The English letter tables cover only the three letter rows plus comma, space, period and
        // newline. The digit row, mbutton_20 and button_29 have no entry here.
        keyboard.englishLowercase().put(R.id.button_12, resources.getString(R.string.w))
        keyboard.englishLowercase().put(R.id.button_13, resources.getString(R.string.e))
        keyboard.englishLowercase().put(R.id.button_14, resources.getString(R.string.r))
        keyboard.englishLowercase().put(R.id.button_15, resources.getString(R.string.t))
        keyboard.englishLowercase().put(R.id.button_16, resources.getString(R.string.y))
        keyboard.englishLowercase().put(R.id.button_17, resources.getString(R.string.u))
        keyboard.englishLowercase().put(R.id.button_18, resources.getString(R.string.i))
        keyboard.englishLowercase().put(R.id.button_19, resources.getString(R.string.o))
        keyboard.englishLowercase().put(R.id.button_20, resources.getString(R.string.p))

        keyboard.englishLowercase().put(R.id.mbutton_11, resources.getString(R.string.a))
        keyboard.englishLowercase().put(R.id.mbutton_12, resources.getString(R.string.s))
        keyboard.englishLowercase().put(R.id.mbutton_13, resources.getString(R.string.d))
        keyboard.englishLowercase().put(R.id.mbutton_14, resources.getString(R.string.f))
        keyboard.englishLowercase().put(R.id.mbutton_15, resources.getString(R.string.g))
        keyboard.englishLowercase().put(R.id.mbutton_16, resources.getString(R.string.h))
        keyboard.englishLowercase().put(R.id.mbutton_17, resources.getString(R.string.j))
        keyboard.englishLowercase().put(R.id.mbutton_18, resources.getString(R.string.k))
        keyboard.englishLowercase().put(R.id.mbutton_19, resources.getString(R.string.l))

        keyboard.englishLowercase().put(R.id.button_22, resources.getString(R.string.z))
        keyboard.englishLowercase().put(R.id.button_23, resources.getString(R.string.x))
        keyboard.englishLowercase().put(R.id.button_24, resources.getString(R.string.c))
        keyboard.englishLowercase().put(R.id.button_25, resources.getString(R.string.v))
        keyboard.englishLowercase().put(R.id.button_26, resources.getString(R.string.b))
        keyboard.englishLowercase().put(R.id.button_27, resources.getString(R.string.n))
        keyboard.englishLowercase().put(R.id.button_28, resources.getString(R.string.m))

        // Literal punctuation, identical to the other tables, so switching between letter modes
        // does not change these keys.
        keyboard.englishLowercase().put(R.id.button_32, ",")
        keyboard.englishLowercase().put(R.id.button_33, " ")
        keyboard.englishLowercase().put(R.id.button_35, ".")
        keyboard.englishLowercase().put(R.id.button_36, "\n")

        // English Uppercase
        keyboard.englishUppercase().put(R.id.button_11, resources.getString(R.string.Q))
        // Mirrors englishLowercase key for key, using the capital-letter string resources.
        keyboard.englishUppercase().put(R.id.button_12, resources.getString(R.string.W))
        keyboard.englishUppercase().put(R.id.button_13, resources.getString(R.string.E))
        keyboard.englishUppercase().put(R.id.button_14, resources.getString(R.string.R))
        keyboard.englishUppercase().put(R.id.button_15, resources.getString(R.string.T))
        keyboard.englishUppercase().put(R.id.button_16, resources.getString(R.string.Y))
        keyboard.englishUppercase().put(R.id.button_17, resources.getString(R.string.U))
        keyboard.englishUppercase().put(R.id.button_18, resources.getString(R.string.I))
        keyboard.englishUppercase().put(R.id.button_19, resources.getString(R.string.O))
        keyboard.englishUppercase().put(R.id.button_20, resources.getString(R.string.P))

        keyboard.englishUppercase().put(R.id.mbutton_11, resources.getString(R.string.A))
        keyboard.englishUppercase().put(R.id.mbutton_12, resources.getString(R.string.S))
        keyboard.englishUppercase().put(R.id.mbutton_13, resources.getString(R.string.D))
        keyboard.englishUppercase().put(R.id.mbutton_14, resources.getString(R.string.F))
        keyboard.englishUppercase().put(R.id.mbutton_15, resources.getString(R.string.G))
        keyboard.englishUppercase().put(R.id.mbutton_16, resources.getString(R.string.H))
        keyboard.englishUppercase().put(R.id.mbutton_17, resources.getString(R.string.J))
        keyboard.englishUppercase().put(R.id.mbutton_18, resources.getString(R.string.K))
        keyboard.englishUppercase().put(R.id.mbutton_19, resources.getString(R.string.L))

        keyboard.englishUppercase().put(R.id.button_22, resources.getString(R.string.Z))
        keyboard.englishUppercase().put(R.id.button_23, resources.getString(R.string.X))
        keyboard.englishUppercase().put(R.id.button_24, resources.getString(R.string.C))
        keyboard.englishUppercase().put(R.id.button_25, resources.getString(R.string.V))
        keyboard.englishUppercase().put(R.id.button_26, resources.getString(R.string.B))
        keyboard.englishUppercase().put(R.id.button_27, resources.getString(R.string.N))
        keyboard.englishUppercase().put(R.id.button_28, resources.getString(R.string.M))

        keyboard.englishUppercase().put(R.id.button_32, ",")
        keyboard.englishUppercase().put(R.id.button_33, " ")
        keyboard.englishUppercase().put(R.id.button_35, ".")
        keyboard.englishUppercase().put(R.id.button_36, "\n")
    }

    /**
     * Both start empty.
     */
    private var composing = ""
    private var candidateText = ""

    /**
     * Commits the chosen suggestion with the cursor placed after it. A null suggestion is ignored.
     * Any exception, including the NullPointerException from !! when there is no input connection,
     * is only printed.
     */
    inner class CommitListener : EmojiGridView.CandidatePanelListener {
        override fun onCandidateSelected(suggestion: Suggestion?) {
            try{
                if (suggestion != null) {
                    getInputConnection()!!.commitText(suggestion.text, 1)
                }
            }
            catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
}
