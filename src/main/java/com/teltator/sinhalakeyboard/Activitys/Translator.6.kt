package com.teltator.sinhalakeyboard.Activitys

import android.content.Intent
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.database.DatabaseHelper
import com.teltator.sinhalakeyboard.R
import keyboard.KeyboardView2

/**
 * Most keys share this activity's onClick; shift, mode toggle, space, the ABC key and the
 * space-row container get their own lambdas below. TTS readiness arrives through onInit.
 */
class Translator : AppCompatActivity(), View.OnClickListener
    ,TextToSpeech.OnInitListener {

    private lateinit var closeImage: ImageView    //Close Image
    private lateinit var imageBackspace: ImageView
    private lateinit var imageEnter: ImageView
    private lateinit var imageMic: ImageView
    private lateinit var copyInputImage: ImageView
    private lateinit var copyOutputImage: ImageView
    private lateinit var imageArrowDown: ImageView
    private lateinit var imageCopy: ImageView
    private lateinit var languageSpinner: Spinner
    private lateinit var btnMic: Button
    private lateinit var backspaceImage: ImageView
    private lateinit var btnDigit0: Button
    private lateinit var btnDigit1: Button
    private lateinit var btnDigit2: Button
    private lateinit var btnDigit3: Button
    private lateinit var btnDigit4: Button
    private lateinit var btnDigit5: Button
    private lateinit var btnDigit6: Button
    private lateinit var btnDigit7: Button
    private lateinit var btnDigit8: Button
    private lateinit var btnDigit9: Button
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
    private lateinit var arrowUpImage: ImageView
    private lateinit var asteriskButton: Button
    private lateinit var btnMinus: Button
    private lateinit var btnPlus: Button
    private lateinit var btnDivide: Button
    private lateinit var btnPercent: Button
    private lateinit var btnEquals: Button
    private lateinit var btnPipe: Button
    private lateinit var btnDanda: Button
    private lateinit var btnSinhalaKa: Button
    private lateinit var commaButton: Button
    private lateinit var spaceButton: Button
    private lateinit var abcKey: Button
    private lateinit var periodButton: Button
    private lateinit var row1Button: Button
    private lateinit var row21Button: Button
    private lateinit var row31Button: Button
    private lateinit var row11Button: Button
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
    private lateinit var textToSpeech: TextToSpeech
    private var cursorPosition: Int = 0
    private var pendingText: String = ""
    private lateinit var databaseHelper: DatabaseHelper
    private lateinit var emojiButton: ImageView
    private lateinit var emojiPopup: KeyboardView2

    // findViewById only finds views once the layout is inflated, so this must run after the
    // content view is set. Every lateinit view field must be assigned here before any listener
    // that reads it can fire.
    fun initViews() {


        emojiButton = findViewById(R.id.buttonEmoji)
        emojiButton.setOnClickListener {invokeSetupEmojiPopup()}


        closeImage = findViewById(R.id.iv_close_translate)
        // Despite the field names, these views are the speak, copy and share icons. The listeners
        // below give each its real role: imageBackspace and imageEnter speak, the copy views copy,
        // and imageMic and imageCopy share.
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
            override fun onClick(v: View) {
                // Clears both the input and the translated output, not just one of them.
                editText!!.setText("")
                statusText!!.setText("")

            }
        })
        /******************************************
         * Speak input text
         ******************************************/
        imageBackspace.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // trim { it <= ' ' } drops leading and trailing characters at or below U+0020, the
                // same rule as Java's String.trim. A non-breaking space is above that range and
                // stays.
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
                // Text that is only spaces trims to length 0, so it counts as empty and shows the
                // toast instead of being copied.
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
                    var share : Intent = Intent(Intent.ACTION_SEND)
                    // The shared text is the trimmed input with a prefix, so "hello" is sent as
                    // "Word :- hello".
                    share.setType("text/html")
                    share.putExtra(Intent.EXTRA_TEXT, "Word :- "+editText!!.text.toString().trim { it <= ' ' });
                    // createChooser makes the app picker appear on every share, even if the user
                    // set a default app.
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
                // Same share flow as the input, but for the translated text; only the empty-case
                // toast wording differs.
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
        // These fields are named for the symbol each key shows. The resource IDs go by position
        // (button_11 to button_36, with no button_30), so match by ID, not by number.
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
        imageArrowDown = findViewById(R.id.button_36)
        row1Button = findViewById(R.id.button_row1)

        row11Button = findViewById(R.id.button_row11)
        row31Button = findViewById(R.id.button_row31)



        backspaceImage = findViewById(R.id.button_delete)



        // The row setup calls get the row containers; button33Layout is first used only after all
        // four of the preceding calls have run.
        setKeyboardRow1(findViewById(R.id.button_21_layout))
        setKeyboardRow2(findViewById(R.id.button_delete_layout))
        setKeyboardRow3(findViewById(R.id.buttonEmoji_layout))
        setKeyboardRow4(findViewById(R.id.button_33_layout))
        // Tapping the space row's container starts translation, while spaceButton itself (bound
        // below) goes to onRefreshClick.
        button33Layout.setOnClickListener { view -> onTranslateClick(this, view) }
        setKeyboardRow5(findViewById(R.id.button_36_layout))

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


        // Keys registered with this all go through the shared onClick. Each view's ID there
        // decides what is typed or done.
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
        // Shift, mode toggle and space use dedicated handlers rather than the shared onClick.
        // Registering them with this instead would change their behaviour.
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
        spaceButton.setOnClickListener { view -> onRefreshClick(this, view) }
        abcKey.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                try {
                    // Hides the in-app key panel before forcing the system soft keyboard up, so
                    // the two are never shown together. SHOW_FORCED keeps the system keyboard
                    // visible until it is hidden explicitly.
                    mainLayout!!.visibility = View.GONE
                    val keyboard = getSystemService(
                        INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    keyboard.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED,
                        0
                    )
                } catch (e: Exception) {
                    // Any failure here is only printed, so a tap on the ABC key never crashes the
                    // activity.
                    e.printStackTrace()
                }
            }
        })
        periodButton.setOnClickListener(this)
        imageArrowDown.setOnClickListener(this)
        backspaceImage.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View): Boolean {
                // Deletes one character before the cursor and none after it. This fires once per
                // long press, not repeatedly while held.
                inputConnection!!.deleteSurroundingText(1, 0)
                Log.d("Translator : long press", "true")
                // Returning true consumes the long press, so the click listener set next does not
                // also delete a character on release.
                return true
            }
        })
        backspaceImage.setOnClickListener(this)

         // Runs last so the theme reaches every view bound above.
         applyKeyboardTheme()
    }
}
