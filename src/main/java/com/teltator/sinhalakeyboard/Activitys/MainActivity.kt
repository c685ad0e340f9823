package com.teltator.sinhalakeyboard.Activitys

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.Spannable
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.SuggestionAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.teltator.sinhalakeyboard.R
import com.teltator.sinhalakeyboard.Utils.MyEditText
import app.database.DatabaseHelper
import models.Suggestion
import app.spans.prefs.KeyboardData
import app.spans.prefs.KeyboardLayout
import views.EmojiGridView
import views.KeyboardView2
import yuku.ambilwarna.AmbilWarnaDialog
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class MainActivity : AppCompatActivity(), View.OnClickListener,
    AmbilWarnaDialog.OnAmbilWarnaListener {
    private var digit0Button: Button? = null
    private var atButton: Button? = null
    private var hashButton: Button? = null
    private var dollarButton: Button? = null
    private var key14Button: Button? = null
    private var key15Button: Button? = null
    private var ampersandButton: Button? = null
    private var key17Button: Button? = null
    private var closeParenButton: Button? = null
    private var key19Button: Button? = null
    private var closeBraceButton: Button? = null
    private var exclamationButton: Button? = null
    private var keyButton22: Button? = null
    private var apostropheButton: Button? = null
    private var aboutUsButton: Button? = null
    private var functionButton2: Button? = null
    private var degreeButton: Button? = null
    private var altButton: Button? = null
    private var functionButton5: Button? = null
    private var functionButton6: Button? = null
    private var functionButton7: Button? = null
    private var asteriskButton: Button? = null
    private var functionButton9: Button? = null
    private var focusButton: Button? = null
    private var bottomButton: Button? = null
    private var drawerToggleButton: Button? = null
    private var equalsButton: Button? = null
    private var key28Button: Button? = null
    private var dandaButton: Button? = null
    private var functionButton14: Button? = null
    private var commaButton: Button? = null
    private var spaceButton: Button? = null
    private var abcToggle: Button? = null
    private var key35Button: Button? = null
    private var leftExtraButton: Button? = null
    private var rightExtraButton: Button? = null
    private var backspaceButton: Button? = null
    private var emojiButton: Button? = null
    lateinit var drawer: DrawerLayout
    private var digit1Button: Button? = null
    private var digit2Button: Button? = null
    private var digit3Button: Button? = null
    private var digit4Button: Button? = null
    private var digit5Button: Button? = null
    private var digit6Button: Button? = null
    private var digit7Button: Button? = null
    lateinit var setting: LinearLayout
    lateinit var button33Layout2: LinearLayout
    lateinit var aboutUs: LinearLayout
    lateinit var button21Layout2: LinearLayout
    lateinit var guj: LinearLayout
    lateinit var button36Layout2: LinearLayout
    lateinit var button21Layout: LinearLayout
    lateinit var button33Layout: LinearLayout
    lateinit var button36Layout: LinearLayout
    lateinit var deleteLayout: LinearLayout
    lateinit var row1Layout: LinearLayout
    lateinit var row2: LinearLayout
    lateinit var row3: LinearLayout
    lateinit var row4: LinearLayout
    lateinit var emojiLayout: LinearLayout
    lateinit var menuLayout: LinearLayout
    lateinit var contentLayout: LinearLayout
    lateinit var bottomLayout: LinearLayout
    lateinit var button21View: ImageView
    lateinit var button36View: ImageView
    lateinit var arrowImage: ImageView
    lateinit var buttonDelete: ImageView
    lateinit var buttonDeleteLayout: LinearLayout
    lateinit var changeFontSizeButton: ImageView
    lateinit var menuIcon: ImageView
    lateinit var translateIcon: ImageView
    lateinit var themeIcon: ImageView
    private var leftIcon: ImageView? = null
    private var centerIcon: ImageView? = null
    private var rightIcon: ImageView? = null
    private var digit8Button: Button? = null
    private var digit9Button: Button? = null

    /**
     * Used as the log tag for ad load messages.
     */
    var status = "SinhalaStatus: "
    /**
     * Takes the values "Sinhala", "Sinhala_Shift", "abc", "ABC" and "English_No".
     */
    private var currentLanguage = "Sinhala"
    var inputConnection: InputConnection? = null
    private var editorConnection: InputConnection? = null
    private var inputText = ""
    private var outputText = ""
    private lateinit var databaseHelper: DatabaseHelper
    private var textColor = 0
    private var backgroundColor = 0
    lateinit var spannable: Spannable
    lateinit var popupWindow: PopupWindow
    lateinit var keyboardLayout: KeyboardLayout
    private var colorDialog: AmbilWarnaDialog? = null
    /**
     * Set to false when the symbol layout is shown.
     */
    private var isPrimaryRowVisible = true
    private var isFirstLoad = true
    private var softKeyboardOpen = false
    private var mode = "Typing"
    private var pendingComposition = ""
    lateinit var keyboardView: KeyboardView2
    lateinit var languageName: String
    private var mInterstitialAd: InterstitialAd? = null
    lateinit var adView: AdView
    lateinit var toggleSwitch: Switch
    private var recyclerView: RecyclerView? = null
    lateinit var suggestionAdapter: SuggestionAdapter
    lateinit var layoutManager: LinearLayoutManager
    private val textBuffer = StringBuilder()

    private fun reloadKeyLayout() {
        // Only the Sinhala and English language values pick a list; any other value returns before
        // showSuggestions, keeping whatever is already shown.
        val suggestions = when (currentLanguage) {
            "Sinhala", "Sinhala_Shift" -> KeyboardData.sinhalaSuggestions
            "abc", "ABC" -> KeyboardData.englishSuggestions
            else -> return
        }
        showSuggestions(suggestions)
    }

    private fun hideSoftKeyboard() {
        // If no view has focus, currentFocus!! throws, the catch logs it, and guj and
        // softKeyboardOpen keep their old values.
        try {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                currentFocus!!.windowToken, 0
            )
            guj.visibility = View.VISIBLE
            softKeyboardOpen = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loading is asynchronous, so mInterstitialAd stays null until onAdLoaded runs; a failed load
     * sets it back to null.
     */
    private fun loadInterstitialAd() {
        val adRequest: AdRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            resources.getString(R.string.interstitialAdId),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d(status, loadAdError.message)
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(status, "Ad was loaded.")
                    mInterstitialAd = interstitialAd
                }
            })
    }

    /**
     * Shows the digit row and fills the letter keys with symbols; every button must already be
     * bound, or the !! calls throw.
     */
    private fun showSinhalaLayout() {
        // "English_No" matches no branch in reloadKeyLayout, so switching to symbols leaves the
        // current suggestions in place.
        currentLanguage = "English_No"
        // Layout names listed in whiteArrowLayouts get the white arrow drawable; every other
        // layout gets the dark one.
        val arrowIcon =
            if (KeyboardData.whiteArrowLayouts.contains(getSessionManager()!!.layoutName))
                R.drawable.ic_arrow_up_bold_outline_white else R.drawable.ic_arrow_up_bold_outline
        button21View.setImageResource(arrowIcon)

        row1Layout.visibility = View.VISIBLE
        // showEnglishLayout hides these two keys, so they must be made visible again before their
        // symbols can show.
        functionButton7!!.visibility = View.VISIBLE
        dandaButton!!.visibility = View.VISIBLE
        isPrimaryRowVisible = false

        // Set button labels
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
        // This key switches back to letters; showEnglishLayout labels it "?123".
        functionButton14!!.text = "ABC"
        commaButton!!.text = ","
        spaceButton!!.text = " "
        key35Button!!.text = "."
    }

    /**
     * Hides the digit row and puts Q–P, A–L and Z–M on the three letter rows; every button must
     * already be bound, or the !! calls throw.
     */
    private fun showEnglishLayout() {
        currentLanguage = "ABC"
        val arrowIcon =
            if (KeyboardData.whiteArrowLayouts.contains(getSessionManager()!!.layoutName))
                R.drawable.ic_arrow_up_bold_white else R.drawable.ic_arrow_up_bold
        button21View.setImageResource(arrowIcon)


        // Update views visibility
        row1Layout.visibility = View.GONE
        row2.visibility = View.VISIBLE
        row3.visibility = View.VISIBLE
        row4.visibility = View.VISIBLE

        // Set button labels
        atButton!!.text = getString(R.string.Q)
        hashButton!!.text = getString(R.string.W)
        dollarButton!!.text = getString(R.string.E)
        key14Button!!.text = getString(R.string.R)
        key15Button!!.text = getString(R.string.T)
        ampersandButton!!.text = getString(R.string.Y)
        key17Button!!.text = getString(R.string.U)
        closeParenButton!!.text = getString(R.string.I)
        key19Button!!.text = getString(R.string.O)
        closeBraceButton!!.text = getString(R.string.P)
        exclamationButton!!.text = getString(R.string.A)
        keyButton22!!.text = getString(R.string.S)
        apostropheButton!!.text = getString(R.string.D)
        aboutUsButton!!.text = getString(R.string.F)
        functionButton2!!.text = getString(R.string.G)
        degreeButton!!.text = getString(R.string.H)
        altButton!!.text = getString(R.string.J)
        functionButton5!!.text = getString(R.string.K)
        functionButton6!!.text = getString(R.string.L)
        // ASDF…L fills nine keys through functionButton6, so this tenth slot has no letter and is
        // hidden; showSinhalaLayout makes it visible again.
        functionButton7!!.visibility = View.GONE
        asteriskButton!!.text = getString(R.string.Z)
        functionButton9!!.text = getString(R.string.X)
        focusButton!!.text = getString(R.string.C)
        bottomButton!!.text = getString(R.string.V)
        drawerToggleButton!!.text = getString(R.string.B)
        equalsButton!!.text = getString(R.string.N)
        key28Button!!.text = getString(R.string.M)
        // Z…M uses seven keys ending at key28Button, so this slot is hidden in the letter layout;
        // showSinhalaLayout makes it visible again.
        dandaButton!!.visibility = View.GONE
        functionButton14!!.text = "?123"
        commaButton!!.text = ","
        spaceButton!!.text = " "
        key35Button!!.text = "."
    }

    private fun openPlayStoreClick(view: View) {
        val uri = Uri.parse("market://details?id=" + applicationContext.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen off the back stack; NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as a separate task each time.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + applicationContext.packageName)
                )
            )
        }
    }

    private fun onTranslateClick(view: View) {
        // The trimmed text is written back so the field, the encoded copy and the text sent to
        // SuggestionTask all match; text that is only spaces counts as empty.
        KeyboardData.currentText = editText.text.toString().trim()
        editText.setText(KeyboardData.currentText)
        if (KeyboardData.currentText.length > 0) {
            try {
                // URLEncoder gives form encoding, so "hello world" becomes "hello+world" and
                // non-ASCII letters become %XX bytes of their UTF-8 form.
                val criteria = URLEncoder.encode(KeyboardData.currentText, "utf-8")
                languageName = criteria
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
            }
            if (KeyboardData.isNetworkAvailable(this)) {
                SuggestionTask().execute(editText.text.toString())
                val intent = Intent(this, Translator::class.java)
                startActivity(intent)
            }
            // This runs whether or not the network check passed, so the pending flag is set even
            // when nothing was started.
            KeyboardData.setTextPending(true)
        } else {
            Toast.makeText(applicationContext, "Please Enter the text", Toast.LENGTH_SHORT).show()
        }
    }

    private fun openDrawerClick(view: View) {
        drawer.h()
    }

    private fun openAddKeyboardClick(view: View) {
        val intent = Intent(this, AddKeyboard::class.java)
        startActivity(intent)
    }

    private fun openTranslatorClick(view: View) {
        val intent = Intent(this, Translator::class.java)
        startActivity(intent)
    }

    private fun openDeveloperPageClick(view: View) {
        val uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")
        val likeIng = Intent(Intent.ACTION_VIEW, uri)
        likeIng.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        startActivity(likeIng)
    }

    private fun resetWindowClick(view: View) {
        loadInterstitialAd2()
        showInterstitialAd()
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }


    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {
        override fun onBackspaceClick(v: View) {
            // inputConnection must be set before a backspace arrives; a null here throws, as this
            // method has no catch.
            val ic: InputConnection = inputConnection!!
            // Only ACTION_DOWN is sent, with zero down and event times; FLAG_SOFT_KEYBOARD marks
            // it as coming from an on-screen key and FLAG_KEEP_TOUCH_MODE keeps the view in touch
            // mode.
            ic.sendKeyEvent(
                KeyEvent(
                    0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                )
            )
        }

    }

    inner class CommitListener() : EmojiGridView.CandidatePanelListener {
        /**
         * A null suggestion is ignored; any failure while committing, including a null connection,
         * is caught and logged.
         */
        override fun onCandidateSelected(sug: Suggestion?) {
            if (sug != null) {
                try {
                    val ic: InputConnection = inputConnection!!
                    // A cursor position of 1 places the cursor just after the committed word.
                    ic.commitText(sug.word, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    companion object {
        private var viewBounds: Rect? = null

        /**
         * A view held in a static field keeps its Activity context alive, which lint reports; the
         * warning is suppressed here.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var editText: MyEditText
    }
}
