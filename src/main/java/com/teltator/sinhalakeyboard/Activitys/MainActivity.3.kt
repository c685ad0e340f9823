package com.teltator.sinhalakeyboard.Activitys

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.teltator.sinhalakeyboard.R
import models.Suggestion
import app.spans.prefs.DialogState
import app.spans.prefs.KeyboardData
import views.EmojiGridView
import views.KeyboardView2
import yuku.ambilwarna.AmbilWarnaDialog

class MainActivity : AppCompatActivity(), View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {
    private var spaceButton: Button? = null
    private var keyButton22: Button? = null
    lateinit var adView: AdView
    private val textBuffer = StringBuilder()
    private var selectionEnd = 0
    companion object {
        /**
         * This lives in the companion, so one rect is shared by every MainActivity instance and
         * outlives any single one. showFontSizeDialog needs it set first.
         */
        private var anchorRect: Rect? = null

        fun setAnchorRect(rect: Rect?) {
            anchorRect = rect
        }

        fun getAnchorRect(): Rect? {
            return anchorRect
        }

        private fun dismissDialog(di: DialogInterface, which: Int) {
            di.dismiss()
        }
    }
    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {
        override fun onBackspaceClick(v: View) {
            val ic = getInputConnection()
            // The !! throws when no input connection is available. Only a down event with
            // soft-keyboard flags is sent.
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
    private var currentLanguage = "Sinhala"
    private var softKeyboardOpen = false
    private var keyboardHelper: InterstitialAd? = null
    private var pendingWord = ""
    private var isPrimaryRowVisible = true
    private var isSecondaryRowVisible = true
    private var candidateText = ""
    private var inputConnection: InputConnection? = null

    private var degreeButton: Button? = null
    private var ampersandButton: Button? = null
    private var atButton: Button? = null
    private var hashButton: Button? = null
    private var dollarButton: Button? = null
    private var exclamationButton: Button? = null
    private var apostropheButton: Button? = null
    private var focusButton: Button? = null
    private var closeBraceButton: Button? = null
    private var closeParenButton: Button? = null
    private var digit9Button: Button? = null
    private var digit8Button: Button? = null
    private var digit1Button: Button? = null
    private var digit2Button: Button? = null
    private var digit3Button: Button? = null
    private var digit4Button: Button? = null
    private var digit5Button: Button? = null
    private var digit6Button: Button? = null
    private var digit7Button: Button? = null
    private var digit0Button: Button? = null
    private var asterisk: Button? = null
    private var key14Button: Button? = null
    private var key15Button: Button? = null
    private var key17Button: Button? = null
    private var key19Button: Button? = null
    private var backspaceButton: Button? = null
    private var extraButtonA: Button? = null
    private var equalsButton: Button? = null
    private var emojiButton: Button? = null
    private var dandaButton: Button? = null
    private var drawerToggleButton: Button? = null
    private var commaButton: Button? = null
    private var bottomButton: Button? = null
    private var key28Button: Button? = null
    private var key35Button: Button? = null
    private var functionButton2: Button? = null
    private var functionButton9: Button? = null
    private var functionButton14: Button? = null
    private var extraButtonB: Button? = null
    private var altButton: Button? = null
    private var aboutUsButton: Button? = null
    private var selectionStart = 0
    private var functionButton5: Button? = null
    private var functionButton6: Button? = null
    private var functionButton7: Button? = null


    inner class CommitListener : EmojiGridView.CandidatePanelListener {
        override fun onCandidateSelected(word: Suggestion?) {
            if (word != null) {
                try {
                    val inputConnection1 = getInputConnection()
                    // A newCursorPosition of 1 leaves the cursor just after the committed word.
                    // Any failure, including a null connection, is printed and dropped.
                    inputConnection1!!.commitText(word.getWord(), 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    private fun onKeyboardHandlersClick(view: View) {
        // Each click runs the whole handler setup again.
        setUpKeyboardHandlers()
    }

    private fun onKeyboardSettingClick(view: View) {
        val intent = Intent(this, KeyboardSetting::class.java)
        // The flag is set before the settings screen starts, so it is already in place when that
        // screen reads it.
        DialogState.setShowDialog(java.lang.Boolean.TRUE)
        // Without FLAG_ACTIVITY_NEW_TASK the start would need an activity context; the flag lets
        // it start without one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun onKeyboardToggleClick(view: View) {
        try {
            // softKeyboardOpen is always the opposite of the panel's visibility. After the flip, a
            // visible panel hides the system input method, and a hidden panel forces it to show.
            if (!softKeyboardOpen) {
                getGuj().visibility = View.GONE
                softKeyboardOpen = true
            } else if (softKeyboardOpen) {
                getGuj().visibility = View.VISIBLE
                softKeyboardOpen = false
            }
            if (getGuj().visibility == View.VISIBLE) {
                getGuj().visibility = View.VISIBLE
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(view.windowToken, 0)
            } else {
                getGuj().visibility = View.GONE
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onKeyboardSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        // Both suggestion lists and the pending text are cleared before the layout changes, so no
        // word typed in one language carries into the other.
        KeyboardData.sinhalaSuggestions.clear()
        KeyboardData.englishSuggestions.clear()
        updateCurrentWord()
        candidateText = ""
        textBuffer.setLength(0)
        Log.d("isChecked", "     " + isChecked)
        // Checked selects the English lowercase layout; unchecked selects Sinhala.
        if (isChecked) {
            showSuggestions(KeyboardData.englishSuggestions)
            showLowercaseLayout()
        } else {
            showSuggestions(KeyboardData.sinhalaSuggestions)
            showSinhalaKeyLabels()
        }
    }

    private fun onShiftClick(view: View) {
        // Shift toggles within one script only: Sinhala ↔ Sinhala_Shift, and ABC ↔ abc. The number
        // states return at once without touching any flag.
        if (currentLanguage == "Sinhala") {
            currentLanguage = "Sinhala_Shift"
            isPrimaryRowVisible = true
            showShiftLayout()
        } else if (currentLanguage == "Sinhala_Shift") {
            currentLanguage = "Sinhala"
            isPrimaryRowVisible = false
            showSinhalaKeyLabels()
        } else if (currentLanguage == "ABC") {
            currentLanguage = "abc"
            isPrimaryRowVisible = false
            showLowercaseLayout()
        } else {
            if (currentLanguage != "abc") {
                return
            }
            currentLanguage = "ABC"
            isPrimaryRowVisible = true
            showEnglishLayout()
        }
        // This is reached only after a real shift change.
        isSecondaryRowVisible = true
    }

    // Switches between the letter keys and the number keys of the current language
    private fun onNumberClick(view: View) {
        // Sinhala and Sinhala_Shift go to Sinhala_No, and abc and ABC go to English_No. Sinhala_No
        // returns to Sinhala, English_No returns to abc, and any other state is left unchanged.
        if (currentLanguage != "Sinhala" && currentLanguage != "Sinhala_Shift") {
            if (currentLanguage == "Sinhala_No") {
                currentLanguage = "Sinhala"
                isPrimaryRowVisible = false
                isSecondaryRowVisible = true
                showSinhalaKeyLabels()
                return
            }
            if (currentLanguage != "abc" && currentLanguage != "ABC") {
                if (currentLanguage == "English_No") {
                    currentLanguage = "abc"
                    isPrimaryRowVisible = false
                    isSecondaryRowVisible = true
                    showLowercaseLayout()
                }
                return
            }
            currentLanguage = "English_No"
            showSinhalaLayout()
        } else {
            currentLanguage = "Sinhala_No"
            updateKeyLabels()
        }
        // The secondary row is hidden only on the way into a number state. The paths that leave a
        // number state set it back to true and return early.
        isSecondaryRowVisible = false
    }

    private fun onCommitSpaceClick(view: View) {
        commitSpaceAfterWord()
    }

    private fun onShowSoftKeyboardClick(view: View) {
        try {
            // This hides the panel and forces the system input method, but leaves softKeyboardOpen
            // as it was.
            getGuj().visibility = View.GONE
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each long press deletes exactly one character before the cursor. The !! throws when
     * inputConnection was never set.
     */
    private fun onDeleteLongClick(view: View): Boolean {
        inputConnection!!.deleteSurroundingText(1, 0)
        Log.d("Translator : long press", "true")
        // Returning true consumes the long press, so the plain click is not also delivered.
        return true
    }

    private fun onSpaceKeyClick(view: View) {
        commitSpaceAfterWord()
    }

    @SuppressLint("WrongViewCast")
    private fun showFontSizeDialog(view: View) {
        try {
            val layoutInflater =
                (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.tack_fontsize_dialog, null
                )
            setPopupWindow(PopupWindow(layoutInflater, -2, -2, true))
            // The anchorRect!! call throws when setAnchorRect has not supplied a rect; the catch
            // below then only prints the trace. The popup's y is 200 px above the anchor's top
            // edge.
            getPopupWindow().showAtLocation(view, 51, anchorRect!!.left, anchorRect!!.top - 200)
            // The selection is read once, when the dialog opens, so every later seek-bar move
            // resizes this same range even if the cursor moves.
            selectionStart = getEditText().selectionStart
            selectionEnd = getEditText().selectionEnd
            val seekBar = layoutInflater.findViewById<View>(R.id.seekBar) as SeekBar
            // This is set after the listener-free inflate, so it starts the bar at 18 without
            // applying a span.
            seekBar.progress = 18
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // The progress value is used directly as the size in dp (dip = true), so a
                // progress of 18 gives 18dp text. An empty selection (start == end) gives a
                // zero-length span.
                override fun onProgressChanged(seekBar: SeekBar, progressVal: Int, b: Boolean) {
                    // Fails early when the text field holds no spannable text
                    getEditText().text as Spannable
                    Log.d("Seekbar", "" + progressVal)
                    val wordToSpan: Spannable = getEditText().text as Spannable
                    wordToSpan.setSpan(
                        AbsoluteSizeSpan(progressVal, true),
                        selectionStart,
                        selectionEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // setText moves the cursor, so the saved selection is put back on the next
                    // line so the next change hits the same range.
                    getEditText().setText(wordToSpan)
                    getEditText().setSelection(selectionStart, selectionEnd)

                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadInterstitialAd2() {
        if (keyboardHelper != null) {
            // Both dismissal and failure open AboutUS, so the user reaches that screen whether or
            // not the ad plays.
            keyboardHelper?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(getStatus(), "Ad was dismissed.")
                    startActivity(Intent(this@MainActivity, AboutUS::class.java))
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d(getStatus(), "Ad failed to show.")
                    startActivity(Intent(this@MainActivity, AboutUS::class.java))
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(getStatus(), "Ad showed fullscreen content.")
                    // The reference is dropped once the ad shows, so the same ad is never shown
                    // twice.
                    keyboardHelper = null
                }
            })
        }
        // A new ad is requested even when no ad was loaded before.
        loadInterstitialAd()

    }

    private fun showInterstitialAd() {
        // Without a loaded ad, AboutUS opens at once instead of waiting.
        if (keyboardHelper != null) {
            keyboardHelper?.show(this@MainActivity)
        } else {
            startActivity(Intent(this@MainActivity, AboutUS::class.java))
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }
    private fun showSinhalaKeyLabels() {
        // The state is set here, so callers that switch to Sinhala do not set it themselves.
        currentLanguage = "Sinhala"
        getChangeKeyboardLag().text = resources.getString(R.string.abc)
        dandaButton!!.visibility = View.VISIBLE

        val layoutCodeList = KeyboardData.languages
        val keyboardLayoutInstance = getSessionManager()
        // The shift icon depends on whether the saved layout name is listed in
        // KeyboardData.languages. The !! throws when the session manager is null.
        if (layoutCodeList.contains(keyboardLayoutInstance!!.getLayoutName())) {
            getButton21View().setImageResource(
                R.drawable.ic_arrow_up_bold_outline_white
            )
        } else {
            getButton21View().setImageResource(
                R.drawable.ic_arrow_up_bold_outline
            )
        }
        // Every button must be bound before this runs; any unbound one throws at its !!.
        backspaceButton!!.visibility = View.VISIBLE
        emojiButton!!.visibility = View.VISIBLE
        extraButtonB!!.visibility = View.VISIBLE
        getRow1Layout().visibility = View.VISIBLE
        extraButtonA!!.visibility = View.VISIBLE

        digit1Button!!.text = resources.getString(R.string.key_1)
        digit2Button!!.text = resources.getString(R.string.key_2)
        digit3Button!!.text = resources.getString(R.string.key_3)
        digit4Button!!.text = resources.getString(R.string.key_4)
        digit5Button!!.text = resources.getString(R.string.key_5)
        digit6Button!!.text = resources.getString(R.string.key_6)
        digit7Button!!.text = resources.getString(R.string.key_7)
        digit8Button!!.text = resources.getString(R.string.key_8)
        digit9Button!!.text = resources.getString(R.string.key_9)
        digit0Button!!.text = resources.getString(R.string.key_0)
        backspaceButton!!.text = resources.getString(R.string.key_row1)
        atButton!!.text = resources.getString(R.string.key_11)
        hashButton!!.text = resources.getString(R.string.key_12)
        dollarButton!!.text = resources.getString(R.string.key_13)
        key14Button!!.text = resources.getString(R.string.key_14)
        key15Button!!.text = resources.getString(R.string.key_15)
        ampersandButton!!.text = resources.getString(R.string.key_16)
        key17Button!!.text = resources.getString(R.string.key_17)
        closeParenButton!!.text = resources.getString(R.string.key_18)
        key19Button!!.text = resources.getString(R.string.key_19)
        closeBraceButton!!.text = resources.getString(R.string.key_20)
        emojiButton!!.text = resources.getString(R.string.key_row11)
        exclamationButton!!.text = resources.getString(R.string.key_21)
        keyButton22!!.text = resources.getString(R.string.key_22)
        apostropheButton!!.text = resources.getString(R.string.key_23)
        aboutUsButton!!.text = resources.getString(R.string.key_24)
        functionButton2!!.text = resources.getString(R.string.key_25)
        degreeButton!!.text = resources.getString(R.string.key_26)
        altButton!!.text = resources.getString(R.string.key_27)
        functionButton5!!.text = resources.getString(R.string.key_28)
        functionButton6!!.text = resources.getString(R.string.key_29)
        functionButton7!!.text = resources.getString(R.string.key_30)
        extraButtonB!!.text = resources.getString(R.string.key_row21)
        asterisk!!.text = resources.getString(R.string.key_32)
        functionButton9!!.text = resources.getString(R.string.key_33)
        focusButton!!.text = resources.getString(R.string.key_34)
        bottomButton!!.text = resources.getString(R.string.key_35)
        drawerToggleButton!!.text = resources.getString(R.string.key_36)
        equalsButton!!.text = resources.getString(R.string.key_37)
        key28Button!!.text = resources.getString(R.string.key_38)
        dandaButton!!.text = resources.getString(R.string.key_39)
        extraButtonA!!.text = resources.getString(R.string.key_row31)
        commaButton!!.text = resources.getString(R.string.coma)
        // The space key is labelled with a single space character.
        spaceButton!!.text = " "
        key35Button!!.text = "."
        functionButton14!!.text = resources.getString(R.string.number)

    }

}
