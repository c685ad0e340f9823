/*
 * Runs a text editor with its own on-screen keyboard built from ordinary Buttons. The same views
 * are relabelled for Sinhala, shifted Sinhala, English lower and upper case, and two number/symbol
 * layouts, and the active layout is recorded in currentLanguage. onCreate wires the editor,
 * database and drawer and takes an InputConnection straight from the editor; bindViews then
 * attaches the key listeners and fills the KeyboardData maps from view id to key text, and
 * applyTheme runs last because it restyles the views bound there. A key tap goes through onClick,
 * which looks up the key's text for the current layout, commits it through currentInputConnection
 * and refreshes the suggestion strip from the local database, an offline JSON table or a Volley
 * transliteration request whose reply commits or lists words later. Formatting controls save the
 * editor selection before a popup or dialog opens, and the span-applying callbacks use those saved
 * offsets.
 */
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
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.teltator.sinhalakeyboard.R
import com.teltator.sinhalakeyboard.Utils.MyEditText
import app.database.DatabaseHelper
import app.spans.prefs.KeyboardData
import app.spans.prefs.KeyboardLayout
import yuku.ambilwarna.AmbilWarnaDialog
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import android.app.Dialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import emoji.EmojiGridView
import android.content.Context
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.SeekBar
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.spans.prefs.DialogState
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import emoji.KeyboardView2
import model.Suggestion
import app.spans.prefs.CustomTypefaceSpan
import android.graphics.Color
import android.os.Build
import adapter.SuggestionAdapter
import android.view.MotionEvent
import com.teltator.sinhalakeyboard.Keyboard.ImePreferences
import com.android.volley.VolleyError as ResponseException
import org.json.JSONArray
import com.google.android.gms.ads.initialization.InitializationStatus as InitStatus
import android.text.TextUtils
import androidx.core.view.GravityCompat
import app.spans.prefs.SoundPrefs
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import com.teltator.sinhalakeyboard.Utils.AppController
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset
import java.util.Locale
import android.database.SQLException
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.ToggleButton
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.ads.MobileAds as AdsInitializer
import com.google.android.gms.ads.AdRequest as ResponseHandler
import app.spans.prefs.DialogPrefs
import rating.RatingDialog
import android.os.AsyncTask
import clipboard.ClipboardAdapter
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.params.HttpParams
import org.apache.http.params.HttpProtocolParams
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Implementing View.OnClickListener lets most key Buttons share the single onClick handler, and
 * implementing the colour-dialog listener lets the picked colour come back through onOk.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {
    /**
     * Assigned to button_26 in bindViews. Every layout function reads it with !!, so none of them
     * may run before bindViews.
     */
    private var drawerToggleButton: Button? = null
    private var key28Button: Button? = null
    private var leftExtraButton: Button? = null
    private var rightExtraButton: Button? = null
    /**
     * Assigned in onCreate and used by openDrawerClick to slide the navigation drawer in from the
     * start edge.
     */
    lateinit var drawer: DrawerLayout
    lateinit var setting: LinearLayout
    lateinit var button33Layout2: LinearLayout
    lateinit var aboutUs: LinearLayout
    lateinit var button21Layout2: LinearLayout
    /**
     * The container of the in-app keyboard. It is shown when the system soft keyboard is hidden
     * and hidden when the system keyboard is shown, on every onResume, and on a back key press
     * while it is visible.
     */
    lateinit var guj: LinearLayout
    lateinit var button36Layout2: LinearLayout
    lateinit var button21Layout: LinearLayout
    lateinit var button33Layout: LinearLayout
    lateinit var button36Layout: LinearLayout
    lateinit var deleteLayout: LinearLayout
    /**
     * The digit row. The English letter layouts hide it, and the Sinhala layout and the English_No
     * symbol layout show it again.
     */
    lateinit var row1Layout: LinearLayout
    lateinit var row2: LinearLayout
    lateinit var row3: LinearLayout
    lateinit var row4: LinearLayout
    private lateinit var emojiLayout: LinearLayout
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

    /**
     * Takes the values "Sinhala", "Sinhala_Shift", "abc", "ABC" and "English_No".
     * Holds "Sinhala", "abc" or "Sinhala_Shift"; each layout function sets it before relabelling
     * the keys.
     * The layout is selected by exact string: "Sinhala", "Sinhala_Shift", "Sinhala_No",
     * "English_No", "abc" or "ABC".
     */
    private var currentLanguage = "Sinhala"
    /**
     * Created in onCreate from editText.onCreateInputConnection, so key text is written into the
     * editor without going through the system input method. currentInputConnection holds the same
     * object.
     */
    var inputConnection: InputConnection? = null
    private var editorConnection: InputConnection? = null
    private var inputText = ""
    private var outputText = ""
    private var textColor = 0
    private var backgroundColor = 0
    lateinit var spannable: Spannable
    lateinit var popupWindow: PopupWindow
    lateinit var keyboardLayout: KeyboardLayout
    private var colorDialog: AmbilWarnaDialog? = null
    private var isPrimaryRowVisible = true
    private var isFirstLoad = true
    /**
     * Tracks whether this activity last asked the system soft keyboard to show.
     * onKeyboardToggleClick flips it, and the hide paths reset it to false.
     */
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
    /**
     * Latin letters typed since the last word break in English mode. onClick appends each letter
     * and removes the last one on delete. It is emptied when the word before the cursor is blank.
     * Its text becomes the transliteration query and entry 0 of the offline suggestion list.
     */
    private val textBuffer = StringBuilder()

    /**
     * Re-shows the suggestion list that KeyboardData holds for the active language after each
     * typed key. In the Sinhala_No and English_No layouts the else branch returns, so the strip is
     * left as it was.
     */
    private fun reloadKeyLayout() {
        val suggestions = when (currentLanguage) {
            "Sinhala", "Sinhala_Shift" -> KeyboardData.sinhalaSuggestions
            "abc", "ABC" -> KeyboardData.englishSuggestions
            else -> return
        }
        showSuggestions(suggestions)
    }

    /**
     * Hides the system soft keyboard through the focused view's window token and then shows the
     * in-app keyboard. When no view has focus, currentFocus!! throws, the catch prints the error,
     * and both guj and softKeyboardOpen stay unchanged.
     */
    private fun hideSoftKeyboard() {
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
     * Starts an asynchronous interstitial load. The result lands in keyboardHelper, which
     * showInterstitialAd reads, so an ad requested here is only available to a later click. A
     * failed load sets keyboardHelper to null, which makes showInterstitialAd open AboutUS
     * directly.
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
                    keyboardHelper = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(status, "Ad was loaded.")
                    keyboardHelper = interstitialAd
                }
            })
    }

    /**
     * Despite its name, this builds the English number/symbol layout and sets currentLanguage to
     * "English_No". It shows the digit row, mbutton_20 and button_29, and writes digits and
     * symbols onto the shared letter keys.
     */
    private fun showSinhalaLayout() {
        currentLanguage = "English_No"
        // The white outline arrow is used when the saved layout name is in whiteArrowLayouts;
        // otherwise the dark outline arrow is used.
        val arrowIcon =
            if (KeyboardData.whiteArrowLayouts.contains(sessionManager!!.layoutName))
                R.drawable.ic_arrow_up_bold_outline_white else R.drawable.ic_arrow_up_bold_outline
        button21View.setImageResource(arrowIcon)

        row1Layout.visibility = View.VISIBLE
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
        // functionButton14 is the view button_31, whose clicks reach onNumberClick. Labelled "ABC"
        // here, a tap on it leads back from English_No to the lowercase letters.
        functionButton14!!.text = "ABC"
        commaButton!!.text = ","
        spaceButton!!.text = " "
        key35Button!!.text = "."
    }

    /**
     * Builds the uppercase English letter layout ("ABC"). Its only caller is onShiftClick while in
     * "abc", so the Sinhala-only keys that showLowercaseLayout hid stay hidden. Here it hides the
     * digit row, mbutton_20 and button_29 so that the rows hold 10, 9 and 7 letters.
     */
    private fun showEnglishLayout() {
        currentLanguage = "ABC"
        // The filled arrow, rather than the outline used by showLowercaseLayout, marks shift as
        // active. The white or dark variant follows the same whiteArrowLayouts test as
        // showSinhalaLayout.
        val arrowIcon =
            if (KeyboardData.whiteArrowLayouts.contains(sessionManager!!.layoutName))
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
        functionButton7!!.visibility = View.GONE
        asteriskButton!!.text = getString(R.string.Z)
        functionButton9!!.text = getString(R.string.X)
        focusButton!!.text = getString(R.string.C)
        bottomButton!!.text = getString(R.string.V)
        drawerToggleButton!!.text = getString(R.string.B)
        equalsButton!!.text = getString(R.string.N)
        key28Button!!.text = getString(R.string.M)
        dandaButton!!.visibility = View.GONE
        functionButton14!!.text = "?123"
        commaButton!!.text = ","
        spaceButton!!.text = " "
        key35Button!!.text = "."
    }

    /**
     * Opens this package's store listing through a market: URI. When no installed app handles that
     * scheme, ActivityNotFoundException is caught and the same listing is opened as a web page
     * instead.
     */
    private fun openPlayStoreClick(view: View) {
        val uri = Uri.parse("market://details?id=" + applicationContext.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen out of this task's back stack. NEW_DOCUMENT together
        // with MULTIPLE_TASK opens it as a separate entry in recents.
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

    /**
     * Bound to arrowImage. It trims the editor text, stores it in KeyboardData.currentText and
     * writes the trimmed text back into the editor. For example, "  hello " is stored as "hello".
     * With network access it starts TranslateTask and opens Translator at once, without waiting;
     * the result arrives later through KeyboardData.setTranslatedText.
     */
    private fun onTranslateClick(view: View) {
        KeyboardData.currentText = editText.text.toString().trim()
        editText.setText(editText.text!!.trim())
        if (KeyboardData.currentText.length > 0) {
            try {
                // "utf-8" is a charset every JVM must support, so the UnsupportedEncodingException
                // catch is not reached in practice. The encoded text is stored in languageName.
                val criteria = URLEncoder.encode(KeyboardData.currentText, "utf-8")
                languageName = criteria
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
            }
            if (KeyboardData.isNetworkAvailable(this)) {
                TranslateTask().execute(editText.text.toString())
                val intent = Intent(this, Translator::class.java)
                startActivity(intent)
            }
            // This runs whether or not the network was available, as long as the trimmed text is
            // non-empty.
            KeyboardData.setTextPending(true)
        } else {
            Toast.makeText(applicationContext, "Please Enter the text", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Bound to the drawer's home row.
     */
    private fun openDrawerClick(view: View) {
        drawer.openDrawer(GravityCompat.START)
    }

    /**
     * Bound to the defaultKeyboard row; opens KeyboardSetting.
     */
    private fun openAddKeyboardClick(view: View) {
        val intent = Intent(this, KeyboardSetting::class.java)
        startActivity(intent)
    }

    /**
     * Bound to translatorLayout; opens Translator without passing any text.
     */
    private fun openTranslatorClick(view: View) {
        val intent = Intent(this, Translator::class.java)
        startActivity(intent)
    }

    /**
     * Bound to moreApp. It opens a fixed developer listing in whatever app handles the URI, with
     * NO_HISTORY and NEW_DOCUMENT so that it sits outside this task.
     */
    private fun openDeveloperPageClick(view: View) {
        val uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")
        val likeIng = Intent(Intent.ACTION_VIEW, uri)
        likeIng.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        startActivity(likeIng)
    }

    /**
     * Bound to the aboutUs row. Every path through it ends at AboutUS: after the ad is dismissed,
     * after it fails to show, or directly when no ad is loaded. loadInterstitialAd2 must run first
     * so that its callbacks are attached before showInterstitialAd shows the ad.
     */
    private fun resetWindowClick(view: View) {
        loadInterstitialAd2()
        showInterstitialAd()
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }


    /**
     * Static state shared by all MainActivity instances. It survives recreation of the activity.
     */
    companion object {
        private var viewBounds: Rect? = null

        /**
         * A view held in a static field keeps its Activity context alive, which lint reports; the
         * warning is suppressed here.
         * The lint warning about a view in a static field is suppressed. This field is shared by
         * every instance and outlives any one activity. Reading it before assignment throws
         * UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var editText: MyEditText
            internal set
        /**
         * The screen rectangle of the last view measured by getViewBounds. The font-size and font
         * popups position themselves from its left and top with !!, so it must be set before
         * either popup opens. It stays null until a non-null view is measured.
         */
        private var anchorRect: Rect? = null

        fun setAnchorRect(rect: Rect?) {
            anchorRect = rect
        }

        fun getAnchorRect(): Rect? {
            return anchorRect
        }

        /**
         * Used as the handler of the "No" button in the delete confirmation dialog.
         */
        private fun dismissDialog(di: DialogInterface, which: Int) {
            di.dismiss()
        }
        private var rect: Rect? = null

        /**
         * Measures the view's on-screen position into anchorRect and returns it. For example, a
         * 100x60 view at screen point (40, 1200) gives Rect(40, 1200, 140, 1260). The callers
         * ignore the return value and rely on the anchorRect side effect. A null view returns null
         * and leaves the previous anchorRect in place.
         */
        @SuppressLint("StaticFieldLeak")
        fun getViewBounds(anchor: View?): Rect? {
            val coordinate = IntArray(2) // x, y
            anchor ?: return null
            try {
                anchor.getLocationOnScreen(coordinate)
            } catch (e: NullPointerException) {
                return null
            }
            anchorRect = Rect()
            anchorRect!!.left = coordinate[0]
            anchorRect!!.top = coordinate[1]
            anchorRect!!.right = anchorRect!!.left + anchor.width
            anchorRect!!.bottom = anchorRect!!.top + anchor.height

            return anchorRect
        }
    }

    lateinit var adapter: SuggestionAdapter
    private lateinit var suggestionRecyclerView: RecyclerView


    private val textBuilder = StringBuilder()

    // Listener that commits the selected item to the input connection
    /**
     * Create a listener for committing the selected candidate to the editor.
     * Commits a chosen suggestion at the cursor. A null suggestion is ignored. A null
     * inputConnection throws, and the throw is caught and printed.
     * Commits the chosen suggestion with the cursor placed after it. A null suggestion is ignored.
     * Any exception, including the NullPointerException from !! when there is no input connection,
     * is only printed.
     */
    inner class CommitListener : EmojiGridView.CandidatePanelListener {
        /**
         * A null suggestion is ignored. Commit failures are only logged, so a bad candidate leaves
         * the text unchanged.
         * A null suggestion is ignored; any failure while committing, including a null connection,
         * is caught and logged.
         */
        override fun onCandidateSelected(suggestion: Suggestion?) {
            // Commit the selected item's text directly to the input connection
            if (suggestion != null) {
                try {
                    inputConnection!!.commitText(suggestion.text, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Builds the lowercase English layout ("abc"). It sets the Switch's off label to the Sinhala
     * string and shows the 10/9/7 QWERTY rows. showSinhalaKeyLabels undoes the hiding done here.
     */
    private fun showLowercaseLayout() {
        currentLanguage = "abc"
        changeKeyboardLag.textOff = getResources().getString(R.string.sinhala)


        // Shift key icon: white variant when the current name is in the list
        if (KeyboardData.layoutNames().contains(sessionManager!!.getName())) {
            button21View.setImageResource(R.drawable.ic_arrow_up_bold_outline_white)
        } else {
            button21View.setImageResource(R.drawable.ic_arrow_up_bold_outline)
        }

        // These four keys exist only in the Sinhala layouts. They are hidden so that the English
        // rows fit.
        backspaceButton!!.visibility = View.GONE
        emojiButton!!.visibility = View.GONE
        extraButtonB!!.visibility = View.GONE
        extraButtonA!!.visibility = View.GONE

        row1Layout.visibility = View.GONE
        row2.visibility = View.VISIBLE
        row3.visibility = View.VISIBLE
        row4.visibility = View.VISIBLE

        atButton!!.text = getResources().getString(R.string.q)
        hashButton!!.text = getResources().getString(R.string.w)
        dollarButton!!.text = getResources().getString(R.string.e)

        key14Button!!.text = getResources().getString(R.string.r)
        key15Button!!.text = getResources().getString(R.string.t)

        ampersandButton!!.text = getResources().getString(R.string.y)
        key17Button!!.text = getResources().getString(R.string.u)

        closeParenButton!!.text = getResources().getString(R.string.i)
        key19Button!!.text = getResources().getString(R.string.o)

        closeBraceButton!!.text = getResources().getString(R.string.p)
        exclamationButton!!.text = getResources().getString(R.string.a)

        keyButton22!!.text = getResources().getString(R.string.s)
        apostropheButton!!.text = getResources().getString(R.string.d)
        aboutUsButton!!.text = getResources().getString(R.string.f)
        functionButton2!!.text = getResources().getString(R.string.g)
        degreeButton!!.text = getResources().getString(R.string.h)
        altButton!!.text = getResources().getString(R.string.j)
        functionButton5!!.text = getResources().getString(R.string.k)
        functionButton6!!.text = getResources().getString(R.string.l)

        functionButton7!!.visibility = View.GONE


        asteriskButton!!.text = getResources().getString(R.string.z)
        functionButton9!!.text = getResources().getString(R.string.x)
        focusButton!!.text = getResources().getString(R.string.c)
        bottomButton!!.text = getResources().getString(R.string.v)
        drawerToggleButton!!.text = getResources().getString(R.string.b)
        equalsButton!!.text = getResources().getString(R.string.n)
        key28Button!!.text = getResources().getString(R.string.m)


        // abcToggle is button_34, whose clicks reach onShowSoftKeyboardClick. Only its label
        // changes here.
        abcToggle!!.text = "ABC"
        dandaButton!!.visibility = View.GONE
        functionButton14!!.text = "?123"
        commaButton!!.text = ","
        spaceButton!!.text = " "
        key35Button!!.text = "."

    }


    /**
     * Bound to clearImg. A non-empty editor gets a confirmation dialog; "Yes" runs clearInput and
     * "No" dismisses it. setCancelable(false) stops back or an outside tap from closing the
     * dialog, so the user must pick one. An empty editor only shows a toast.
     */
    private fun onDeleteClicked(activity: MainActivity, s: View?) {
        if (editText.text!!.length > 0) {
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(activity)
            builder.setMessage("Are you sure you want to Delete?").setCancelable(false)
                .setPositiveButton(
                    "Yes"
                ) { dialogInterface, i -> clearInput(dialogInterface, i) }.setNegativeButton(
                    "No"
                ) { dialogInterface, i ->
                    dismissDialog(
                        dialogInterface,
                        i
                    )
                }
            val alertDialog: Dialog = builder.create()
            alertDialog.show()
        } else {
            Toast.makeText(activity.getApplicationContext(), "Please write something!", Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Builds the shifted Sinhala layout. Its only caller is onShiftClick while in "Sinhala", so
     * the digit row and the Sinhala-only keys are already visible; it only re-shows button_row31
     * and button_29 and swaps every label to the shiftkey_ strings.
     */
    private fun showShiftLayout() {
        currentLanguage = "Sinhala_Shift"

        // Shift key icon: white variant when the current name is in the list
        if (KeyboardData.layoutNames().contains(sessionManager!!.getName())) {
            button21View.setImageResource(R.drawable.ic_arrow_up_bold_white)
        } else {
            button21View.setImageResource(R.drawable.ic_arrow_up_bold)
        }

        extraButtonA!!.visibility = View.VISIBLE
        dandaButton!!.visibility = View.VISIBLE

        digit1Button!!.text = getResources().getString(R.string.shiftkey_1)
        digit2Button!!.text = getResources().getString(R.string.shiftkey_2)
        digit3Button!!.text = getResources().getString(R.string.shiftkey_3)
        digit4Button!!.text = getResources().getString(R.string.shiftkey_4)
        digit5Button!!.text = getResources().getString(R.string.shiftkey_5)
        digit6Button!!.text = getResources().getString(R.string.shiftkey_6)
        digit7Button!!.text = getResources().getString(R.string.shiftkey_7)
        digit8Button!!.text = getResources().getString(R.string.shiftkey_8)
        digit9Button!!.text = getResources().getString(R.string.shiftkey_9)
        digit0Button!!.text = getResources().getString(R.string.shiftkey_0)
        backspaceButton!!.text = getResources().getString(R.string.shiftkey_row1)
        atButton!!.text = getResources().getString(R.string.shiftkey_11)
        hashButton!!.text = getResources().getString(R.string.shiftkey_12)
        dollarButton!!.text = getResources().getString(R.string.shiftkey_13)
        key14Button!!.text = getResources().getString(R.string.shiftkey_14)
        key15Button!!.text = getResources().getString(R.string.shiftkey_15)
        ampersandButton!!.text = getResources().getString(R.string.shiftkey_16)
        key17Button!!.text = getResources().getString(R.string.shiftkey_17)
        closeParenButton!!.text = getResources().getString(R.string.shiftkey_18)
        key19Button!!.text = getResources().getString(R.string.shiftkey_19)
        closeBraceButton!!.text = getResources().getString(R.string.shiftkey_20)
        emojiButton!!.text = getResources().getString(R.string.shiftkey_row11)
        exclamationButton!!.text = getResources().getString(R.string.shiftkey_21)
        keyButton22!!.text = getResources().getString(R.string.shiftkey_22)
        apostropheButton!!.text = getResources().getString(R.string.shiftkey_23)
        aboutUsButton!!.text = getResources().getString(R.string.shiftkey_24)


        functionButton2!!.text = getResources().getString(R.string.shiftkey_25)
        degreeButton!!.text = getResources().getString(R.string.shiftkey_26)
        altButton!!.text = getResources().getString(R.string.shiftkey_27)
        functionButton5!!.text = getResources().getString(R.string.shiftkey_28)
        functionButton6!!.text = getResources().getString(R.string.shiftkey_29)
        functionButton7!!.text = getResources().getString(R.string.shiftkey_30)
        extraButtonB!!.text = getResources().getString(R.string.shiftkey_row21)
        asteriskButton!!.text = getResources().getString(R.string.shiftkey_32)
        functionButton9!!.text = getResources().getString(R.string.shiftkey_33)
        focusButton!!.text = getResources().getString(R.string.shiftkey_34)
        bottomButton!!.text = getResources().getString(R.string.shiftkey_35)
        drawerToggleButton!!.text = getResources().getString(R.string.shiftkey_36)
        equalsButton!!.text = getResources().getString(R.string.shiftkey_37)
        key28Button!!.text = getResources().getString(R.string.shiftkey_38)
        dandaButton!!.text = getResources().getString(R.string.shiftkey_39)
        extraButtonA!!.text = getResources().getString(R.string.shiftkey_40)
        // button_31 keeps its number label, so a tap on it from the shifted layout goes to
        // Sinhala_No through onNumberClick.
        functionButton14!!.text = getResources().getString(R.string.number)
        commaButton!!.text = getResources().getString(R.string.coma)
        spaceButton!!.text = " "
        key35Button!!.text = "."


    }


    /**
     * Empties the editor when "Yes" is chosen; the dialog and index arguments are not used.
     * textBuffer and the suggestion lists are not reset here.
     */
    private fun clearInput(dialogInterface: DialogInterface, i: Int) {

        editText.setText("")

    }


    /**
     * Together with selectionStart, this holds the editor selection captured when the font-size or
     * font popup opens, when the colour picker opens, or on a long press. The span code reads
     * these saved values, so formatting lands on the range selected at that moment even if the
     * cursor moves later.
     */
    private var selectionEnd = 0
    /**
     * Unlike the commit path, this has no catch, so a null inputConnection throws to the caller.
     * Inner class so it can reach the activity's getInputConnection.
     */
    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {
        /**
         * Sends one ACTION_DOWN event for KEYCODE_DEL to the editor's connection.
         * FLAG_SOFT_KEYBOARD marks it as coming from an on-screen keyboard, and
         * FLAG_KEEP_TOUCH_MODE keeps the view in touch mode.
         */
        override fun onBackspaceClick(v: View) {
            val ic = inputConnection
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
     * The interstitial that loadInterstitialAd filled, or null. It is cleared on a failed load and
     * as soon as an ad shows, so a given ad object is shown at most once.
     */
    private var keyboardHelper: InterstitialAd? = null
    private var pendingWord = ""
    private var isSecondaryRowVisible = true
    /**
     * The word ending at the cursor as last computed by updateCurrentWord. Suggestion handlers
     * delete this many characters before the cursor and then commit their replacement.
     */
    private var candidateText = ""

    private var asterisk: Button? = null
    private var selectionStart = 0


    /**
     * Bound to buttonEmoji. Each tap builds a new popup through setUpKeyboardHandlers.
     */
    private fun onKeyboardHandlersClick(view: View) {
        setUpKeyboardHandlers()
    }

    /**
     * Marks the settings dialog state as shown before opening KeyboardSetting in a new task.
     */
    private fun onKeyboardSettingClick(view: View) {
        val intent = Intent(this, KeyboardSetting::class.java)
        DialogState.instance.setShown(java.lang.Boolean.TRUE)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Bound to keyboardIcon; it swaps between the in-app and the system keyboard. The first block
     * flips softKeyboardOpen and guj together. The second block reads guj back and chooses the
     * system call. Starting from false: guj becomes GONE, the flag becomes true, and the system
     * keyboard is force-toggled on.
     */
    private fun onKeyboardToggleClick(view: View) {
        try {
            if (!softKeyboardOpen) {
                guj.visibility = View.GONE
                softKeyboardOpen = true
            } else if (softKeyboardOpen) {
                guj.visibility = View.VISIBLE
                softKeyboardOpen = false
            }
            if (guj.visibility == View.VISIBLE) {
                guj.visibility = View.VISIBLE
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(view.windowToken, 0)
            } else {
                guj.visibility = View.GONE
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The language Switch. When checked it shows the lowercase English layout, and when unchecked
     * the Sinhala one. Both suggestion lists, candidateText and textBuffer are cleared first, so
     * nothing typed in the old language carries into the new one. The strip is then shown with a
     * list that was just emptied.
     */
    private fun onKeyboardSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        KeyboardData.sinhalaSuggestions.clear()
        KeyboardData.englishSuggestions.clear()
        updateCurrentWord()
        candidateText = ""
        textBuffer.setLength(0)
        Log.d("isChecked", "     " + isChecked)
        if (isChecked) {
            showSuggestions(KeyboardData.englishSuggestions)
            showLowercaseLayout()
        } else {
            showSuggestions(KeyboardData.sinhalaSuggestions)
            showSinhalaKeyLabels()
        }
    }

    /**
     * Bound to the button21View shift icon. It toggles between Sinhala and Sinhala_Shift, and
     * between abc and ABC. In the two number layouts the final branch returns, so nothing changes.
     * Each layout function also sets currentLanguage itself, so the assignment here is repeated
     * there.
     */
    private fun onShiftClick(view: View) {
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
        isSecondaryRowVisible = true
    }

    // Switches between the letter keys and the number keys of the current language
    private fun onNumberClick(view: View) {
        // Bound to button_31. The transitions are Sinhala or Sinhala_Shift to Sinhala_No through
        // updateKeyLabels, Sinhala_No to Sinhala, abc or ABC to English_No through
        // showSinhalaLayout, and English_No to abc. isSecondaryRowVisible is set to false only
        // when entering a number layout, because the other paths return before the last line.
        if (currentLanguage != "Sinhala" && currentLanguage != "Sinhala_Shift") {
            if (currentLanguage == "Sinhala_No") {
                currentLanguage = "Sinhala"
                isPrimaryRowVisible = false
                isSecondaryRowVisible = true
                showSinhalaKeyLabels()
                return
            }
            // Only English_No is still unhandled at this point. Any value outside the six known
            // names falls through this block and returns unchanged.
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
        isSecondaryRowVisible = false
    }

    /**
     * Bound to the candidateView container, so tapping the strip's background commits a space.
     */
    private fun onCommitSpaceClick(view: View) {
        commitSpaceAfterWord()
    }

    /**
     * Bound to abcToggle. It hides the in-app keyboard and force-toggles the system keyboard.
     * softKeyboardOpen is not updated here.
     */
    private fun onShowSoftKeyboardClick(view: View) {
        try {
            guj.visibility = View.GONE
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A long press on delete removes one character, or two when the character before the cursor is
     * a low surrogate, so an emoji stored as a surrogate pair goes in one step. For "a😀" the first
     * call removes the low half and the second removes the high half, leaving "a". A null read
     * falls back to ' ', which is not a surrogate. Returning true consumes the press, so no click
     * follows it.
     */
    private fun onDeleteLongClick(view: View): Boolean {
        if (Character.isLowSurrogate(inputConnection!!.getTextBeforeCursor(1, 0)?.lastOrNull() ?: ' ')) inputConnection!!.deleteSurroundingText(1, 0)
        inputConnection!!.deleteSurroundingText(1, 0)
        Log.d("Translator : long press", "true")
        return true
    }

    /**
     * The space key bypasses onClick. A space therefore plays no sound or vibration, triggers no
     * suggestion lookup and does not touch textBuffer.
     */
    private fun onSpaceKeyClick(view: View) {
        commitSpaceAfterWord()
    }

    /**
     * Opens the font-size popup 200 px above the anchor measured by onPrimaryClick. The selection
     * is saved when the popup opens. Any exception, such as a null anchorRect, is caught and
     * printed.
     */
    @SuppressLint("WrongViewCast")
    private fun showFontSizeDialog(view: View) {
        try {
            val layoutInflater =
                (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.tack_fontsize_dialog, null
                )
            popupWindow = PopupWindow(layoutInflater, -2, -2, true)
            popupWindow.showAtLocation(view, 51, anchorRect!!.left, anchorRect!!.top - 200)
            selectionStart = getEditText().selectionStart
            selectionEnd = getEditText().selectionEnd
            val seekBar = layoutInflater.findViewById<View>(R.id.seekBar) as SeekBar
            // The bar starts at 18, the same value onCreate gives the editor's textSize.
            seekBar.progress = 18
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Each progress step adds another AbsoluteSizeSpan in dip over the saved range;
                // earlier size spans stay beneath it. For example, dragging to 24 marks that range
                // at 24dp. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the range out of
                // the span. A collapsed selection gives an empty span.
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
                    // The same Spannable is set back into the editor to redraw it, and the saved
                    // selection is restored so that the next step targets the same range.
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

    /**
     * Attaches callbacks to the ad that is already loaded, if any, and then requests a fresh one.
     * The new load finishes later, so the ad shown in the same click is the one that received
     * these callbacks.
     */
    private fun loadInterstitialAd2() {
        if (keyboardHelper != null) {
            keyboardHelper?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(getStatus(), "Ad was dismissed.")
                    // Dismissing the ad continues to AboutUS, the same destination the no-ad path
                    // uses.
                    startActivity(Intent(this@MainActivity, AboutUS::class.java))
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d(getStatus(), "Ad failed to show.")
                    startActivity(Intent(this@MainActivity, AboutUS::class.java))
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(getStatus(), "Ad showed fullscreen content.")
                    // Clearing the reference once the ad shows means the next click needs the ad
                    // that loadInterstitialAd has loaded since.
                    keyboardHelper = null
                }
            })
        }
        loadInterstitialAd()

    }

    /**
     * Shows the loaded interstitial. Without one it opens AboutUS directly, so the click always
     * leads there.
     */
    private fun showInterstitialAd() {
        if (keyboardHelper != null) {
            keyboardHelper?.show(this@MainActivity)
        } else {
            startActivity(Intent(this@MainActivity, AboutUS::class.java))
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }
    /**
     * Builds the base Sinhala layout. It re-shows the digit row, mbutton_20, button_29 and the
     * four Sinhala-only keys that the English and number layouts hide. The Switch's text is set to
     * the abc string. The arrow is white when the saved layout name is in KeyboardData.languages.
     */
    private fun showSinhalaKeyLabels() {
        currentLanguage = "Sinhala"
        changeKeyboardLag.text = resources.getString(R.string.abc)
        dandaButton!!.visibility = View.VISIBLE
        functionButton7!!.visibility = View.VISIBLE

        val layoutCodeList = KeyboardData.languages
        val keyboardLayoutInstance = sessionManager
        if (layoutCodeList.contains(keyboardLayoutInstance!!.getLayoutName())) {
            button21View.setImageResource(
                R.drawable.ic_arrow_up_bold_outline_white
            )
        } else {
            button21View.setImageResource(
                R.drawable.ic_arrow_up_bold_outline
            )
        }
        backspaceButton!!.visibility = View.VISIBLE
        emojiButton!!.visibility = View.VISIBLE
        extraButtonB!!.visibility = View.VISIBLE
        row1Layout.visibility = View.VISIBLE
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
        asteriskButton!!.text = resources.getString(R.string.key_32)
        functionButton9!!.text = resources.getString(R.string.key_33)
        focusButton!!.text = resources.getString(R.string.key_34)
        bottomButton!!.text = resources.getString(R.string.key_35)
        drawerToggleButton!!.text = resources.getString(R.string.key_36)
        equalsButton!!.text = resources.getString(R.string.key_37)
        key28Button!!.text = resources.getString(R.string.key_38)
        dandaButton!!.text = resources.getString(R.string.key_39)
        extraButtonA!!.text = resources.getString(R.string.key_row31)
        commaButton!!.text = resources.getString(R.string.coma)
        spaceButton!!.text = " "
        key35Button!!.text = "."
        functionButton14!!.text = resources.getString(R.string.number)

    }


    private var button: Button? = null
    private var ad: InterstitialAd? = null

    /**
     * Applies one font to the saved selection. The editor's Spannable goes into previewText, and a
     * CustomTypefaceSpan built from the asset covers selectionStart to selectionEnd.
     * INCLUSIVE_INCLUSIVE lets text typed at either edge take the font too. The text is then set
     * back and the selection restored. Earlier font spans stay beneath the new one. The typeface
     * is created from the asset on every tap.
     */
    private fun applyNorasiFont(activity: MainActivity, view: View) {
        val myEditor = getEditText()!!
        activity.setSpannableText(myEditor.text as Spannable)

        val tf = Typeface.createFromAsset(activity.assets, "fonts/Norasi.ttf")
        val customtffont = CustomTypefaceSpan("", tf)

        activity.previewText!!.setSpan(
            customtffont,
            activity.selectionStart,
            activity.selectionEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        getEditText()!!.setText(activity.previewText)
        getEditText()!!.setSelection(activity.selectionStart, activity.selectionEnd)
    }
    /**
     * The same steps as applyNorasiFont, using the BangLi asset.
     */
    private fun applyBangLiFont(activity: MainActivity, view: View) {
        val myEditor = getEditText()!!
        activity.setSpannableText(myEditor.text as Spannable)

        val tf = Typeface.createFromAsset(activity.assets, "fonts/BangLi.ttf")
        val customtffont = CustomTypefaceSpan("", tf)

        activity.previewText!!.setSpan(
            customtffont,
            activity.selectionStart,
            activity.selectionEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        getEditText()!!.setText(activity.previewText)
        getEditText()!!.setSelection(activity.selectionStart, activity.selectionEnd)
    }
    /**
     * The same steps as applyNorasiFont, using the universe asset.
     */
    private fun applyUniverseFont(activity: MainActivity, view: View) {
        val myEditor = getEditText()!!
        activity.setSpannableText(myEditor.text as Spannable)

        val tf = Typeface.createFromAsset(activity.assets, "fonts/universe.ttf")
        val customtffont = CustomTypefaceSpan("", tf)

        activity.previewText!!.setSpan(
            customtffont,
            activity.selectionStart,
            activity.selectionEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        getEditText()!!.setText(activity.previewText)
        getEditText()!!.setSelection(activity.selectionStart, activity.selectionEnd)
    }

    /**
     * The same steps as applyNorasiFont, using the Siam asset.
     */
    private fun applySiamFont(activity: MainActivity, view: View) {
        val myEditor = getEditText()!!
        activity.setSpannableText(myEditor.text as Spannable)

        val tf = Typeface.createFromAsset(activity.assets, "fonts/Siam.ttf")
        val customtffont = CustomTypefaceSpan("", tf)

        activity.previewText!!.setSpan(
            customtffont,
            activity.selectionStart,
            activity.selectionEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        getEditText()!!.setText(activity.previewText)
        getEditText()!!.setSelection(activity.selectionStart, activity.selectionEnd)
    }
    /**
     * The same steps as applyNorasiFont, using the wadkhen asset.
     */
    private fun applyWadkhenFont(activity: MainActivity, view: View) {
        val myEditor = getEditText()!!
        activity.setSpannableText(myEditor.text as Spannable)

        val tf = Typeface.createFromAsset(activity.assets, "fonts/wadkhen.ttf")
        val customtffont = CustomTypefaceSpan("", tf)

        activity.previewText!!.setSpan(
            customtffont,
            activity.selectionStart,
            activity.selectionEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        getEditText()!!.setText(activity.previewText)
        getEditText()!!.setSelection(activity.selectionStart, activity.selectionEnd)
    }
    /**
     * The same steps as applyNorasiFont, using the Suphanburi asset, plus a debug log line.
     */
    private fun applySuphanburiFont(activity: MainActivity, view: View) {
        Log.d("abc","Suphanburi")
        val myEditor = getEditText()!!
        activity.setSpannableText(myEditor.text as Spannable)

        val tf = Typeface.createFromAsset(activity.assets, "fonts/Suphanburi.ttf")
        val customtffont = CustomTypefaceSpan("", tf)

        activity.previewText!!.setSpan(
            customtffont,
            activity.selectionStart,
            activity.selectionEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        getEditText()!!.setText(activity.previewText)
        getEditText()!!.setSelection(activity.selectionStart, activity.selectionEnd)
    }


    /**
     * Registered on candidatePopup by setUpKeyboardHandlers. Neither callback changes any activity
     * state.
     */
    inner class PopupStateListener : KeyboardView2.OnPopupStateListener {
        override fun onPopupIndexChanged(index: Int) {
        }

        override fun onPopupDismissed() {
            candidatePopup.isShowing
        }
    }

    /**
     * Opens the font list 550 px above the anchor measured by onSecondaryClick. Each entry is
     * drawn in its own typeface as a preview, and each entry's tap applies that font to the
     * selection saved here. Any failure while building the popup is caught and printed.
     */
    private fun showFontPopup(view:View) {
        try {
            // Inflate the font list layout
            val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout: View = inflater.inflate(R.layout.fontlist,null)

            // Creating the PopupWindow
            popupWindow = PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true)
            popupWindow!!.showAtLocation(view,
                Gravity.TOP or Gravity.LEFT,
                anchorRect!!.left,
                anchorRect!!.top - 550)
            // The selection is captured before the focusable popup takes focus. The apply
            // functions read these fields later, when an entry is tapped.
            selectionStart=getEditText()!!.selectionStart
            selectionEnd=getEditText()!!.selectionEnd
            getEditText()!!.setSelection(selectionStart, selectionEnd)

            var Universe=layout.findViewById<View>(R.id.universetxt) as TextView
            val tf2 = Typeface.createFromAsset(assets, "fonts/universe.ttf")
            Universe.typeface = tf2
            var BangLi =layout.findViewById<View>(R.id.BangLitxt) as TextView
            val tf3 = Typeface.createFromAsset(assets, "fonts/BangLi.ttf")
            BangLi.typeface = tf3

            var norasi =layout.findViewById<View>(R.id.Norasitxt) as TextView

            val tf4 = Typeface.createFromAsset(assets, "fonts/Norasi.ttf")
            norasi.typeface=tf4

            norasi.setOnClickListener { view -> applyNorasiFont(
                this,
                view
            ) }
            BangLi.setOnClickListener { view -> applyBangLiFont(
                this,
                view
            ) }
            Universe.setOnClickListener { view -> applyUniverseFont(
                this,
                view
            ) }

            var circulr =layout.findViewById<View>(R.id.Circulartxt) as TextView

            val tf5 = Typeface.createFromAsset(assets, "fonts/Circular.ttf")
            circulr.typeface=tf5

            var sabuyDee =layout.findViewById<View>(R.id.SabuyDeetxt) as TextView

            val tf6 = Typeface.createFromAsset(assets, "fonts/SabuyDee.ttf")
            sabuyDee.typeface=tf6

            var manorah =layout.findViewById<View>(R.id.Manorahtxt) as TextView

            val tf7 = Typeface.createFromAsset(assets, "fonts/Manorah.ttf")
            manorah.typeface=tf7

            var Suphanburi =layout.findViewById<View>(R.id.Suphanburi) as TextView
            val tf8 = Typeface.createFromAsset(assets, "fonts/Suphanburi.ttf")
            Suphanburi.typeface=tf8

            var wadkhenEn =layout.findViewById<View>(R.id.wadkhen) as TextView
            val tf9 = Typeface.createFromAsset(assets, "fonts/wadkhen.ttf")
            wadkhenEn.typeface=tf9

            var siamEn =layout.findViewById<View>(R.id.Siam) as TextView

            val tf10 = Typeface.createFromAsset(assets, "fonts/Siam.ttf")
            siamEn.typeface=tf10

            siamEn.setOnClickListener { view -> applySiamFont(
                this,
                view
            ) }
            wadkhenEn.setOnClickListener { view -> applyWadkhenFont(
                this,
                view
            ) }
            Suphanburi.setOnClickListener { view -> applySuphanburiFont(
                this,
                view
            ) }

            // These three entries use the single-argument apply functions. They read the editor
            // through inputField and store the text in spannableText instead of previewText.
            manorah.setOnClickListener { view -> applyManorahFont(
                view
            ) }
            sabuyDee.setOnClickListener { view -> applySabuyDeeFont(
                view
            ) }

            circulr.setOnClickListener { view -> applyCircularFont(
                view
            ) }


            // Setting a click listener replaces any earlier one, so taps on the BangLi entry run
            // applyBangLiFont2.
            BangLi.setOnClickListener { view -> applyBangLiFont2(
                view
            ) }

            getEditText()!!.setSelection(selectionStart, selectionEnd)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new KeyboardView2 over guj on every call and replaces candidatePopup. After prepare
     * and setUp it registers the commit, backspace and popup-state listeners.
     */
    private fun setUpKeyboardHandlers() {
        candidatePopup = KeyboardView2(guj, this)
        candidatePopup.prepare()

        candidatePopup.setUp()
        candidatePopup.setCandidateListener(CommitListener())
        candidatePopup.setOnKeyClickListener(BackspaceListener())
        candidatePopup.setOnPopupStateListener(PopupStateListener())
    }


    // Commits the text of a picked item into the current input field.
    inner class SuggestionClickListener : EmojiGridView.OnItemClickListener {
        /**
         * A null item is ignored. Any failure while committing, including a null connection, is
         * printed, and the text is left unchanged.
         */
        override fun onItemClick(item: Suggestion?) {
            if (item != null) {
                try {
                    val connection = inputConnection
                    connection!!.commitText(item.text, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Gives the letter keys keyDrawable and the function keys and key containers otherDrawable.
     * Then, by the selected theme, it colours the keyboard and the strip, swaps the light or dark
     * icons and sets every key's text colour. The resource getters are the deprecated untyped
     * forms; the lint check for them is suppressed.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun applyKeyTheme(
        bgColor: Int,
        keyDrawable: Int,
        otherDrawable: Int,
        colorRes: Int
    ) {
        digit1Button!!.background = resources.getDrawable(keyDrawable)
        digit2Button!!.background = resources.getDrawable(keyDrawable)
        digit3Button!!.background = resources.getDrawable(keyDrawable)
        digit4Button!!.background = resources.getDrawable(keyDrawable)
        digit5Button!!.background = resources.getDrawable(keyDrawable)
        digit6Button!!.background = resources.getDrawable(keyDrawable)
        digit7Button!!.background = resources.getDrawable(keyDrawable)
        digit8Button!!.background = resources.getDrawable(keyDrawable)
        digit9Button!!.background = resources.getDrawable(keyDrawable)
        digit0Button!!.background = resources.getDrawable(keyDrawable)
        atButton!!.background = resources.getDrawable(keyDrawable)
        hashButton!!.background = resources.getDrawable(keyDrawable)
        dollarButton!!.background = resources.getDrawable(keyDrawable)
        key14Button!!.background = resources.getDrawable(keyDrawable)
        key15Button!!.background = resources.getDrawable(keyDrawable)
        ampersandButton!!.background = resources.getDrawable(keyDrawable)
        key17Button!!.background = resources.getDrawable(keyDrawable)
        closeParenButton!!.background = resources.getDrawable(keyDrawable)
        key19Button!!.background = resources.getDrawable(keyDrawable)
        closeBraceButton!!.background = resources.getDrawable(keyDrawable)
        exclamationButton!!.background = resources.getDrawable(keyDrawable)
        keyButton22!!.background = resources.getDrawable(keyDrawable)
        apostropheButton!!.background = resources.getDrawable(keyDrawable)
        aboutUsButton!!.background = resources.getDrawable(keyDrawable)
        functionButton2!!.background = resources.getDrawable(keyDrawable)
        degreeButton!!.background = resources.getDrawable(keyDrawable)
        altButton!!.background = resources.getDrawable(keyDrawable)
        functionButton5!!.background = resources.getDrawable(keyDrawable)
        functionButton6!!.background = resources.getDrawable(keyDrawable)
        functionButton7!!.background = resources.getDrawable(keyDrawable)
        asteriskButton!!.background = resources.getDrawable(keyDrawable)
        functionButton9!!.background = resources.getDrawable(keyDrawable)
        focusButton!!.background = resources.getDrawable(keyDrawable)
        bottomButton!!.background = resources.getDrawable(keyDrawable)
        drawerToggleButton!!.background = resources.getDrawable(keyDrawable)
        equalsButton!!.background = resources.getDrawable(keyDrawable)
        key28Button!!.background = resources.getDrawable(keyDrawable)
        dandaButton!!.background = resources.getDrawable(keyDrawable)
        // button_31, the comma, button_34 and the period take the special-key background, marking
        // them as function keys.
        functionButton14!!.background = resources.getDrawable(otherDrawable)
        commaButton!!.background = resources.getDrawable(otherDrawable)
        abcToggle!!.background = resources.getDrawable(otherDrawable)
        key35Button!!.background = resources.getDrawable(otherDrawable)
        backspaceButton!!.background = resources.getDrawable(keyDrawable)
        emojiButton!!.background = resources.getDrawable(keyDrawable)
        extraButtonB!!.background = resources.getDrawable(keyDrawable)
        extraButtonA!!.background = resources.getDrawable(keyDrawable)

        // The key containers are themed as well, because their images sit on the container rather
        // than on a Button.
        button21Layout!!.background = resources.getDrawable(otherDrawable)
        buttonDeleteLayout!!.background = resources.getDrawable(otherDrawable)
        buttonEmojiLayout!!.background = resources.getDrawable(otherDrawable)
        button33Layout!!.background = resources.getDrawable(keyDrawable)
        button36Layout!!.background = resources.getDrawable(otherDrawable)

        // Only colour themes get a flat background colour here. Image themes get a drawable
        // background in applyTheme instead.
        if (KeyboardData.getColorThemes().contains(sessionManager!!.getSelectedTheme())) {
            guj!!.setBackgroundColor(bgColor)
            candidateView.setBackgroundColor(resources.getColor(colorRes))
        }
        if (KeyboardData.getLightThemes().contains(
                sessionManager!!.getSelectedTheme()
            )
        ) {
            // View.setForeground only exists from API 23 onward, so older devices keep the
            // settings icon unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settingApp.foreground =
                    resources.getDrawable(R.drawable.ic_setting_black)
            }

            spaceButton!!.background = resources.getDrawable(R.drawable.ic_keyboard_space)
            button36View!!.setImageResource(R.drawable.ic_keyboard_return)
            button21View!!.setImageResource(R.drawable.ic_arrow_up_bold_outline)
            buttonEmoji!!.setImageResource(R.drawable.ic_emoticon_outline)
            buttonDelete!!.setImageResource(R.drawable.ic_backspace)

            digit1Button!!.setTextColor(Color.BLACK)
            digit2Button!!.setTextColor(Color.BLACK)
            digit3Button!!.setTextColor(Color.BLACK)
            digit4Button!!.setTextColor(Color.BLACK)
            digit5Button!!.setTextColor(Color.BLACK)
            digit6Button!!.setTextColor(Color.BLACK)
            digit7Button!!.setTextColor(Color.BLACK)
            digit8Button!!.setTextColor(Color.BLACK)
            digit9Button!!.setTextColor(Color.BLACK)
            digit0Button!!.setTextColor(Color.BLACK)
            atButton!!.setTextColor(Color.BLACK)
            hashButton!!.setTextColor(Color.BLACK)
            dollarButton!!.setTextColor(Color.BLACK)
            key14Button!!.setTextColor(Color.BLACK)
            key15Button!!.setTextColor(Color.BLACK)
            ampersandButton!!.setTextColor(Color.BLACK)
            key17Button!!.setTextColor(Color.BLACK)
            closeParenButton!!.setTextColor(Color.BLACK)
            key19Button!!.setTextColor(Color.BLACK)
            closeBraceButton!!.setTextColor(Color.BLACK)
            exclamationButton!!.setTextColor(Color.BLACK)
            keyButton22!!.setTextColor(Color.BLACK)
            apostropheButton!!.setTextColor(Color.BLACK)
            aboutUsButton!!.setTextColor(Color.BLACK)
            functionButton2!!.setTextColor(Color.BLACK)
            degreeButton!!.setTextColor(Color.BLACK)
            altButton!!.setTextColor(Color.BLACK)
            functionButton5!!.setTextColor(Color.BLACK)
            functionButton6!!.setTextColor(Color.BLACK)
            functionButton7!!.setTextColor(Color.BLACK)
            asteriskButton!!.setTextColor(Color.BLACK)
            functionButton9!!.setTextColor(Color.BLACK)
            focusButton!!.setTextColor(Color.BLACK)
            bottomButton!!.setTextColor(Color.BLACK)
            drawerToggleButton!!.setTextColor(Color.BLACK)
            equalsButton!!.setTextColor(Color.BLACK)
            key28Button!!.setTextColor(Color.BLACK)
            dandaButton!!.setTextColor(Color.BLACK)
            functionButton14!!.setTextColor(Color.BLACK)
            commaButton!!.setTextColor(Color.BLACK)
            spaceButton!!.setTextColor(Color.BLACK)
            abcToggle!!.setTextColor(Color.BLACK)
            key35Button!!.setTextColor(Color.BLACK)
            backspaceButton!!.setTextColor(Color.BLACK)
            emojiButton!!.setTextColor(Color.BLACK)
            extraButtonB!!.setTextColor(Color.BLACK)
            extraButtonA!!.setTextColor(Color.BLACK)

        } else if (KeyboardData.getDarkThemes().contains(
                sessionManager!!.getSelectedTheme()
            )
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settingApp.foreground =
                    resources.getDrawable(R.drawable.ic_setting_white)
            }
            spaceButton!!.background = resources.getDrawable(R.drawable.ic_keyboard_space_white)
            button36View!!.setImageResource(R.drawable.ic_keyboard_return_white)
            button21View!!.setImageResource(R.drawable.ic_arrow_up_bold_outline_white)
            buttonEmoji!!.setImageResource(R.drawable.ic_emoticon_outline_white)
            buttonDelete!!.setImageResource(R.drawable.ic_backspace_white)

            digit1Button!!.setTextColor(Color.WHITE)
            digit2Button!!.setTextColor(Color.WHITE)
            digit3Button!!.setTextColor(Color.WHITE)
            digit4Button!!.setTextColor(Color.WHITE)
            digit5Button!!.setTextColor(Color.WHITE)
            digit6Button!!.setTextColor(Color.WHITE)
            digit7Button!!.setTextColor(Color.WHITE)
            digit8Button!!.setTextColor(Color.WHITE)
            digit9Button!!.setTextColor(Color.WHITE)
            digit0Button!!.setTextColor(Color.WHITE)
            atButton!!.setTextColor(Color.WHITE)
            hashButton!!.setTextColor(Color.WHITE)
            dollarButton!!.setTextColor(Color.WHITE)
            key14Button!!.setTextColor(Color.WHITE)
            key15Button!!.setTextColor(Color.WHITE)
            ampersandButton!!.setTextColor(Color.WHITE)
            key17Button!!.setTextColor(Color.WHITE)
            closeParenButton!!.setTextColor(Color.WHITE)
            key19Button!!.setTextColor(Color.WHITE)
            closeBraceButton!!.setTextColor(Color.WHITE)
            exclamationButton!!.setTextColor(Color.WHITE)
            keyButton22!!.setTextColor(Color.WHITE)
            apostropheButton!!.setTextColor(Color.WHITE)
            aboutUsButton!!.setTextColor(Color.WHITE)
            functionButton2!!.setTextColor(Color.WHITE)
            degreeButton!!.setTextColor(Color.WHITE)
            altButton!!.setTextColor(Color.WHITE)
            functionButton5!!.setTextColor(Color.WHITE)
            functionButton6!!.setTextColor(Color.WHITE)
            functionButton7!!.setTextColor(Color.WHITE)
            asteriskButton!!.setTextColor(Color.WHITE)
            functionButton9!!.setTextColor(Color.WHITE)
            focusButton!!.setTextColor(Color.WHITE)
            bottomButton!!.setTextColor(Color.WHITE)
            drawerToggleButton!!.setTextColor(Color.WHITE)
            equalsButton!!.setTextColor(Color.WHITE)
            key28Button!!.setTextColor(Color.WHITE)
            dandaButton!!.setTextColor(Color.WHITE)
            functionButton14!!.setTextColor(Color.WHITE)
            commaButton!!.setTextColor(Color.WHITE)
            spaceButton!!.setTextColor(Color.WHITE)
            abcToggle!!.setTextColor(Color.WHITE)
            key35Button!!.setTextColor(Color.WHITE)
            backspaceButton!!.setTextColor(Color.WHITE)
            emojiButton!!.setTextColor(Color.WHITE)
            extraButtonB!!.setTextColor(Color.WHITE)
            extraButtonA!!.setTextColor(Color.WHITE)

            // This runs after the white text pass, so for the malachite_font theme the Malachite
            // colour replaces the white.
            if (sessionManager!!.getSelectedTheme() == "malachite_font") {
                digit1Button!!.setTextColor(resources.getColor(R.color.Malachite))
                digit2Button!!.setTextColor(resources.getColor(R.color.Malachite))
                digit3Button!!.setTextColor(resources.getColor(R.color.Malachite))
                digit4Button!!.setTextColor(resources.getColor(R.color.Malachite))
                digit5Button!!.setTextColor(resources.getColor(R.color.Malachite))
                digit6Button!!.setTextColor(resources.getColor(R.color.Malachite))
                digit7Button!!.setTextColor(resources.getColor(R.color.Malachite))
                digit8Button!!.setTextColor(resources.getColor(R.color.Malachite))
                digit9Button!!.setTextColor(resources.getColor(R.color.Malachite))
                digit0Button!!.setTextColor(resources.getColor(R.color.Malachite))
                atButton!!.setTextColor(resources.getColor(R.color.Malachite))
                hashButton!!.setTextColor(resources.getColor(R.color.Malachite))
                dollarButton!!.setTextColor(resources.getColor(R.color.Malachite))
                key14Button!!.setTextColor(resources.getColor(R.color.Malachite))
                key15Button!!.setTextColor(resources.getColor(R.color.Malachite))
                ampersandButton!!.setTextColor(resources.getColor(R.color.Malachite))
                key17Button!!.setTextColor(resources.getColor(R.color.Malachite))
                closeParenButton!!.setTextColor(resources.getColor(R.color.Malachite))
                key19Button!!.setTextColor(resources.getColor(R.color.Malachite))
                closeBraceButton!!.setTextColor(resources.getColor(R.color.Malachite))
                exclamationButton!!.setTextColor(resources.getColor(R.color.Malachite))
                keyButton22!!.setTextColor(resources.getColor(R.color.Malachite))
                apostropheButton!!.setTextColor(resources.getColor(R.color.Malachite))
                aboutUsButton!!.setTextColor(resources.getColor(R.color.Malachite))
                functionButton2!!.setTextColor(resources.getColor(R.color.Malachite))
                degreeButton!!.setTextColor(resources.getColor(R.color.Malachite))
                altButton!!.setTextColor(resources.getColor(R.color.Malachite))
                functionButton5!!.setTextColor(resources.getColor(R.color.Malachite))
                functionButton6!!.setTextColor(resources.getColor(R.color.Malachite))
                functionButton7!!.setTextColor(resources.getColor(R.color.Malachite))
                asteriskButton!!.setTextColor(resources.getColor(R.color.Malachite))
                functionButton9!!.setTextColor(resources.getColor(R.color.Malachite))
                focusButton!!.setTextColor(resources.getColor(R.color.Malachite))
                bottomButton!!.setTextColor(resources.getColor(R.color.Malachite))
                drawerToggleButton!!.setTextColor(resources.getColor(R.color.Malachite))
                equalsButton!!.setTextColor(resources.getColor(R.color.Malachite))
                key28Button!!.setTextColor(resources.getColor(R.color.Malachite))
                dandaButton!!.setTextColor(resources.getColor(R.color.Malachite))
                functionButton14!!.setTextColor(resources.getColor(R.color.Malachite))
                commaButton!!.setTextColor(resources.getColor(R.color.Malachite))
                spaceButton!!.setTextColor(resources.getColor(R.color.Malachite))
                abcToggle!!.setTextColor(resources.getColor(R.color.Malachite))
                key35Button!!.setTextColor(resources.getColor(R.color.Malachite))
                backspaceButton!!.setTextColor(resources.getColor(R.color.Malachite))
                emojiButton!!.setTextColor(resources.getColor(R.color.Malachite))
                extraButtonB!!.setTextColor(resources.getColor(R.color.Malachite))
                extraButtonA!!.setTextColor(resources.getColor(R.color.Malachite))

            }
        }
    }


    private var suggestionRecycler: RecyclerView? = null
    lateinit var SuggestionListAdapter: SuggestionAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * The same connection as inputConnection. onClick returns early while it is null, and the
     * suggestion handlers dereference it with !!.
     */
    var currentInputConnection: InputConnection? = null
    /**
     * Holds the saved theme and layout names. It is assigned in onCreate after initViews and
     * before bindViews and applyTheme; the layout and theme functions read it with !!.
     */
    lateinit var sessionManager: KeyboardLayout
    private var colorPicker: AmbilWarnaDialog? = null
    lateinit var currentText: String
    lateinit var settingApp: ImageView
    /**
     * The text of the last key looked up by onClick. handleEnglishSuggestions and the offline
     * branch compare it with " " to decide between committing a word and committing a space.
     */
    private var composing = ""
    private var pendingSuggestion = ""


    /**
     * The same steps as applyNorasiFont, but the editor's text is stored in spannableText. The
     * private setter still allows the assignment from inside the class. The view argument is not
     * used.
     */
    private fun applyManorahFont(view: View) {
        val editable = inputField()!!.getText()
        spannableText = editable as Spannable
        val createFromAsset = Typeface.createFromAsset(getAssets(), "fonts/Manorah.ttf")
        val spannable = CustomTypefaceSpan("", createFromAsset)
        val text = spannableText
        text!!.setSpan(spannable, selectionStart, selectionEnd, 18)
        inputField()!!.setText(spannableText)
        inputField()!!.setSelection(selectionStart, selectionEnd)
    }

    /**
     * The same steps as applyManorahFont, using the SabuyDee asset.
     */
    private fun applySabuyDeeFont(view: View) {

        val text = inputField()!!.text
        spannableText = text as Spannable
        val createFromAsset = Typeface.createFromAsset(
            assets,"fonts/SabuyDee.ttf")
        val spannable = CustomTypefaceSpan("", createFromAsset)
        val text2 = spannableText
        text2!!.setSpan(spannable, selectionStart, selectionEnd, 18)
        inputField()!!.setText(spannableText)
        inputField()!!.setSelection(selectionStart, selectionEnd)
    }

    /**
     * The same steps as applyManorahFont, using the Circular asset.
     */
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

    /**
     * The same steps as applyManorahFont, using the BangLi asset. Taps on the BangLi font entry
     * reach this function.
     */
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
        // EditText reports -1 when there is no selection, and in that case the whole text is
        // scanned.
        val selectionEnd = inputField().selectionEnd
        var obj = inputField().text.toString()
        if (selectionEnd >= 0) {
            obj = obj.substring(0, selectionEnd)
        }
        // Example: "hello wor" with the cursor at 9 gives "wor". Text without a space or line
        // break is kept whole.
        val lastIndexOf = obj.lastIndexOfAny(charArrayOf(' ', '\n'))
        // Only a space or a line break ends a word, so punctuation stays in it: "hi,there" is kept
        // whole. With "hello " and the cursor at 6, the break is at 5 and the result is "", which
        // onClick treats as a blank word.
        if (lastIndexOf != -1) {
            obj = obj.substring(lastIndexOf + 1)
        }
        candidateText = obj
    }


    /**
     * Builds the Sinhala number/symbol layout (Sinhala_No). It hides the Sinhala-only keys and
     * button_29 and writes digits and symbols onto the shared keys. button_31 shows "ක" as the way
     * back to letters. The icon set here is on arrowImage.
     */
    private fun updateKeyLabels() {
        if (KeyboardData.symbols.contains(sessionManager.name)) {
            arrowImage.setImageResource(R.drawable.ic_arrow_up_bold_outline_white)
        } else {
            arrowImage.setImageResource(R.drawable.ic_arrow_up_bold_outline)
        }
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
        commaButton!!.text = resources.getString(R.string.coma)
        spaceButton!!.text = " "
        key35Button!!.text = "."
    }


    /**
     * The Volley success handler for the request sent after a delete in English mode. An empty
     * body is ignored.
     */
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
                val allHints = JSONArray()
                // The response must be an array of objects, each holding an "hws" array. The
                // hints of every object are kept, in order.
                val jSONArray2 = JSONArray(str)
                val length = jSONArray2.length()
               for (b in 0 until length) {
                    val jSONObject = jSONArray2.getJSONObject(b)
                    val jSONArray5: JSONArray = jSONObject.getJSONArray("hws")
                    jSONArray = jSONArray5
                    for (k in 0 until jSONArray5.length()) allHints.put(jSONArray5[k])

                    val sb3: StringBuilder = StringBuilder()
                    sb3.append(status)
                    val str8 = "  name hws"
                    sb3.append(str8)
                    Log.d(sb3.toString(), jSONArray5.toString())
                }
                // An empty top-level array shows an empty list.
                jSONArray = allHints
                // The merged hints replace englishSuggetion and fill the strip. For example,
                // [{"hws":["a","b"]},{"hws":["c"]}] gives a, b, c. A non-string hint throws a
                // ClassCastException in the cast. The catch prints it, and the strip is not
                // refreshed.
                val length2: Int = jSONArray!!.length()
                KeyboardData.englishSuggetion.clear()
                for (b2 in 0 until length2) {
                    val sb4: StringBuilder = StringBuilder()
                    sb4.append(status)
                    val str9 = "response"
                    sb4.append(str9)
                    val str10 = "    "
                    Log.d(sb4.toString(), "   " + b2 + str10 + KeyboardData.englishSuggetion)
                    // The list is cleared above, so an earlier reply's words do not stay in front.
                    KeyboardData.englishSuggetion.add(jSONArray.get(b2) as String)
                }
                setSuggestions(KeyboardData.englishSuggetion)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only logs the failure; the suggestion strip is left as it was.
     */
    private fun onSuggestionsError(error: ResponseException) {
        Log.d(status + "error", error.localizedMessage + "   ..  " + error.stackTrace[0])
    }


    /**
     * The Volley success handler for each typed English letter. It lists the typed Latin buffer
     * first and then the hints of the last object in the reply, since the loop keeps only that
     * object's "hws" array. Entry 1, the first hint, then replaces the word before the cursor.
     */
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
        KeyboardData.englishSuggetion.clear()
        KeyboardData.englishSuggetion.add(textBuffer.toString())
        try {
            if (str.length > 0) {
                var jSONArray: JSONArray? = null
                val jSONArray2 = JSONArray(str)
                val length = jSONArray2.length()
                // Each pass overwrites jSONArray. An empty top-level array leaves it null, and the
                // !! below throws into the catch without changing the strip.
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
                // With no hints, index 1 does not exist. The exception goes to the catch, so
                // nothing is committed and the strip is not refreshed.
                pendingSuggestion = KeyboardData.englishSuggetion[1]
                if (composing != " ") {
                    // candidateText is read when the reply arrives, not when the request was sent.
                    // For example, a 2-character word followed by the hints X and Y deletes 2
                    // characters and commits X.
                    currentInputConnection!!.deleteSurroundingText(candidateText.length, 0)
                    currentInputConnection!!.commitText(pendingSuggestion, 1)
                    pendingSuggestion = str3
                    setSuggestions(KeyboardData.englishSuggetion)
                } else {
                    // This branch commits the space and starts a new English word with an empty
                    // buffer and an empty list.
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

    /**
     * Only logs the failure; nothing is committed and textBuffer keeps its letters.
     */
    private fun onEnglishSuggestionsError(error: ResponseException) {
        Log.d(status + "error", error.localizedMessage + "   ..  " + error.stackTrace[0])
    }

    private fun onSetupComplete(initStatus: InitStatus) {}

    /**
     * Bound to button21Img. It measures the icon into anchorRect before showFontPopup positions
     * itself from that rectangle.
     */
    private fun onSecondaryClick(view: View) {
        getViewBounds(view)
        showFontPopup(view)
    }

    /**
     * Bound to the setting row; opens ImePreferences.
     */
    private fun openImePreferences(p0: View) {
        startActivity(Intent(this, ImePreferences::class.java))
    }

    /**
     * A long press saves the selection for later formatting and hides the in-app keyboard.
     * Returning false leaves the long press unconsumed, so the editor's own text-selection
     * handling still runs.
     */
    private fun onEditTextLongClick(view: View): Boolean {
        selectionStart = inputField().selectionStart
        selectionEnd = inputField().selectionEnd

        guj.visibility = LinearLayout.GONE
        return false
    }

    /**
     * The editor's click listener. It hides the system keyboard and brings back the in-app
     * keyboard.
     */
    private fun resetSelectionOnTouch(view: View) {
        hideSoftKeyboard()
    }

    /**
     * The event is passed to the view's own onTouchEvent first, so cursor placement and selection
     * still work. The system keyboard is then hidden on every touch event, moves included. The
     * return of true comes after that manual forwarding.
     */
    private fun onEditTextTouch(view: View, motionEvent: MotionEvent): Boolean {
        val str: String
        view.onTouchEvent(motionEvent)

        hideSoftKeyboard()

        if (1 == motionEvent.action) {
            str = if (inputField().didTouchFocusSelect()) "selectedup if" else "selectedup else"
            Log.d("Gujarati : ", str)
        }
        guj.visibility
        Log.d("Avery", "editText setOnTouchListener")
        return true
    }

    /**
     * Bound to editLayout. A tap outside the editor hides the system keyboard through editLayout's
     * token and shows the in-app keyboard. A null view makes the !! throw.
     */
    private fun onHideKeyboardClick(p0: View?) {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(p0!!.windowToken, 0)
        softKeyboardOpen = false

        guj.visibility = LinearLayout.VISIBLE
    }

    /**
     * Bound as editLayout's long-click listener. It hides the system keyboard but leaves guj as it
     * is. Returning false leaves the long press unconsumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun onHideKeyboardTouch(p0: View): Boolean {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(p0.windowToken, 0)
        softKeyboardOpen = false
        return false
    }

    /**
     * Bound to changeFontSizeButton. The button is measured first so that the popup opens next to
     * it.
     */
    private fun onPrimaryClick(view: View) {
        getViewBounds(view)
        showFontSizeDialog(view)
    }

    /**
     * Saves the selection before the colour dialog opens; onOk colours that saved range.
     * colorPicker is created in onCreate before this listener is attached.
     */
    private fun onColorPickerClick(view: View) {
        selectionStart = inputField().selectionStart
        selectionEnd = inputField().selectionEnd
        colorPicker!!.show()
    }


    /**
     * The text that the two-argument font functions span and set back into the editor.
     */
    lateinit var previewText: Spannable


    lateinit var mainLayout: LinearLayout
    lateinit var translatorLayout: LinearLayout
    lateinit var topLayout: LinearLayout
    lateinit var middleLayout: LinearLayout

    /**
     * The container of the suggestion strip. A tap commits a space, and applyTheme and
     * applyKeyTheme set its background.
     */
    lateinit var candidateView : LinearLayout

    /**
     * After a colour is picked, its background shows that colour.
     */
    private lateinit var changeTextColorButton : ImageView

    //Button Initialization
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
    /**
     * key31Button and functionButton14 are both bound to button_31, and key35Button and
     * periodButton are both bound to button_35. Each pair is one view under two names.
     */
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
    lateinit var clearImg:ImageView
    lateinit var buttonEmoji:ImageView

    lateinit var buttonEmojiLayout:LinearLayout


    /**
     * Exposes the log tag prefix to the ad callbacks.
     */
    fun getStatus(): String {

        return status

    }

    /**
     * Builds a new adapter around the given list on every call and attaches it to the strip.
     * suggestionRecyclerView is assigned in initViews, so this must not run before initViews. The
     * click callback keeps a reference to this same list object.
     */
    fun showSuggestions(array: ArrayList<String>) {
        SuggestionListAdapter = SuggestionAdapter((this), array,object:SuggestionAdapter.OnSuggestionClickListener{

            override fun onSuggestionClick(view: View, position: Int){
                // Worked case: with a 3-character word before the cursor, those 3 characters are
                // deleted and nothing after it. The suggestion is then committed with the cursor
                // placed just after it. A null input connection makes the !! throw a
                // NullPointerException, which the catch below swallows.
                try{
                    // Replace the word being typed with the chosen suggestion
                    updateCurrentWord()
                    currentInputConnection!!.deleteSurroundingText (candidateText.length,0)
                    currentInputConnection!!.commitText(array[position],1)
                    // This clears the caller's list, often a KeyboardData list, so the strip
                    // empties after a pick and the next key starts from an empty list.
                    array.clear()
                    SuggestionListAdapter.refresh()
                }catch (e:Exception){
                    // Failures while replacing the candidate are ignored
                }

            }

        })
        suggestionRecyclerView.adapter = SuggestionListAdapter
    }


    /**
     * Replaces the aboutUs reference only. The row's click listener stays on the view it was set
     * on.
     */
    fun setKeyboardLayout(layout: LinearLayout){
        this.aboutUs = layout
    }

    /**
     * Returns the view bound to transalate_img.
     */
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
     * Returns the shared static editor, the same object inputField returns.
     */
    fun getEditText(): MyEditText{
        return editText
    }
    private fun inputField(): MyEditText{
        return editText
    }
    fun setSpannableText(spannable: Spannable){
        this.previewText = spannable
    }
    fun setSuggestions(array: ArrayList<String>){
        showSuggestions(array)
    }

    /**
     * Finds the keyboard views, attaches their listeners and fills the KeyboardData maps from view
     * id to the text each key inserts in each layout. KeyboardData is shared by all instances, so
     * each onCreate writes the same keys again. It runs after the input connection exists and
     * before applyTheme.
     */
    fun bindViews(){
        arrowImage = findViewById(R.id.transalate_img)
        clearImg = findViewById(R.id.clear_img)

        // The arrowImage icon starts translation.
        arrowImage.setOnClickListener{onTranslateClick(it)}
        // The clearImg icon asks for confirmation before clearing the editor.
        clearImg.setOnClickListener{onDeleteClicked(this, it)}

        button21Layout = findViewById(R.id.button_21_layout)
        buttonDeleteLayout = findViewById(R.id.button_delete_layout)
        buttonEmojiLayout =  findViewById(R.id.buttonEmoji_layout)
        button33Layout = findViewById(R.id.button_33_layout)
        button36Layout = findViewById(R.id.button_36_layout)

        row1Layout = findViewById(R.id.row1)
        row2 = findViewById(R.id.row2)
        row3 = findViewById(R.id.row3)
        row4 = findViewById(R.id.row4)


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
        functionButton2 = findViewById(R.id.mbutton_15)
        degreeButton = findViewById(R.id.mbutton_16)
        altButton = findViewById(R.id.mbutton_17)
        functionButton5 = findViewById(R.id.mbutton_18)
        functionButton6 = findViewById(R.id.mbutton_19)
        functionButton7 = findViewById(R.id.mbutton_20)
        asteriskButton = findViewById(R.id.button_22)
        // button21View is the shift key, an ImageView whose icon the layout functions swap.
        button21View = findViewById(R.id.button_21)
        functionButton9 = findViewById(R.id.button_23)
        focusButton = findViewById(R.id.button_24)
        bottomButton = findViewById(R.id.button_25)
        equalsButton = findViewById(R.id.button_27)
        aboutUsButton = findViewById(R.id.mbutton_14)
        abcToggle = findViewById(R.id.button_34)
        functionButton14 = findViewById(R.id.button_31)
        dandaButton = findViewById(R.id.button_29)
        key31Button = findViewById(R.id.button_31)
        commaButton = findViewById(R.id.button_32)
        spaceButton = findViewById(R.id.button_33)
        key35Button = findViewById(R.id.button_35)
        periodButton = findViewById(R.id.button_35)
        drawerToggleButton = findViewById(R.id.button_26)
        key28Button = findViewById(R.id.button_28)
        button36View = findViewById(R.id.button_36)
        buttonDelete = findViewById(R.id.button_delete)

        keyboardIcon = findViewById(R.id.open_keyboard)
        setEmojiButtonImage(findViewById(R.id.buttonEmoji))
        extraButtonA = findViewById(R.id.button_row31)
        extraButtonB = findViewById(R.id.button_row21)
        emojiButton = findViewById(R.id.button_row11)
        backspaceButton = findViewById(R.id.button_row1)

        buttonEmoji.setOnClickListener {onKeyboardHandlersClick(it)}
        button21View.setOnClickListener{onShiftClick(it)}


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
        // keyboardIcon switches between the in-app keyboard and the system keyboard.
        keyboardIcon.setOnClickListener{onKeyboardToggleClick(it)}

        functionButton9.setOnClickListener(this)
        focusButton.setOnClickListener(this)
        bottomButton.setOnClickListener(this)
        equalsButton.setOnClickListener(this)
        aboutUsButton.setOnClickListener(this)
        abcToggle.setOnClickListener(this)
        // This listener on button_31 is replaced further down by key31Button's onNumberClick,
        // because both names refer to the same view.
        functionButton14.setOnClickListener(this)
        dandaButton.setOnClickListener(this)
        // drawerToggleButton is the letter key button_26, despite its name; it feeds onClick like
        // the other keys.
        drawerToggleButton!!.setOnClickListener(this)
        key28Button!!.setOnClickListener(this)
        emojiButton.setOnClickListener(this)
        backspaceButton.setOnClickListener(this)
        extraButtonA.setOnClickListener(this)
        extraButtonB.setOnClickListener(this)

        // A view holds one click listener, so button_31 taps go to onNumberClick and never reach
        // onClick.
        key31Button.setOnClickListener{onNumberClick(it)}
        commaButton.setOnClickListener(this)
        // A space goes straight to commitSpaceAfterWord and skips onClick's feedback and lookups.
        spaceButton.setOnClickListener{onSpaceKeyClick(it)}
        // This replaces the onClick listener set on abcToggle above.
        abcToggle.setOnClickListener{onShowSoftKeyboardClick(it)}

        periodButton.setOnClickListener(this)
        button36View.setOnClickListener(this)
        // A long press on delete removes one character, or one surrogate pair, per press.
        buttonDelete.setOnLongClickListener{
            onDeleteLongClick(it)}
        // A short tap on delete reaches the R.id.button_delete branch of onClick.
        buttonDelete.setOnClickListener(this)

        candidateView.setOnClickListener{onCommitSpaceClick(it)}

        // KeyboardData is used here as a shared object, so the maps filled below outlive this
        // activity instance.
        val keyboard = KeyboardData

        // MainKeys
        keyboard.sinhalaLabels().put(R.id.button_1, resources.getString(R.string.key_1))
        // Each entry maps a key's view id to the text that key stands for in the base Sinhala
        // layout.
        keyboard.sinhalaLabels().put(R.id.button_2, resources.getString(R.string.key_2))
        keyboard.sinhalaLabels().put(R.id.button_3, resources.getString(R.string.key_3))
        keyboard.sinhalaLabels().put(R.id.button_4, resources.getString(R.string.key_4))
        keyboard.sinhalaLabels().put(R.id.button_5, resources.getString(R.string.key_5))
        keyboard.sinhalaLabels().put(R.id.button_6, resources.getString(R.string.key_6))
        keyboard.sinhalaLabels().put(R.id.button_7, resources.getString(R.string.key_7))
        keyboard.sinhalaLabels().put(R.id.button_8, resources.getString(R.string.key_8))
        keyboard.sinhalaLabels().put(R.id.button_9, resources.getString(R.string.key_9))
        keyboard.sinhalaLabels().put(R.id.button_0, resources.getString(R.string.key_0))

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
        keyboard.sinhalaLabels().put(R.id.button_32, resources.getString(R.string.coma))
        // button_33 is the space bar and button_36 the return key, which inserts "\n". The same
        // two entries recur in every map below.
        keyboard.sinhalaLabels().put(R.id.button_33, " ")
        keyboard.sinhalaLabels().put(R.id.button_35, ".")
        keyboard.sinhalaLabels().put(R.id.button_36, "\n")


        // ShiftKeys
        keyboard.sinhalaShiftLabels().put(R.id.button_1, resources.getString(R.string.shiftkey_1))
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

        // In the shifted layout, button_row31 carries the shiftkey_40 string.
        keyboard.sinhalaShiftLabels().put(R.id.button_row31, resources.getString(R.string.shiftkey_40))


        // Symbol
        keyboard.sinhalaSymbols().put(R.id.button_1, "१")
        keyboard.sinhalaSymbols().put(R.id.button_2, "२")
        keyboard.sinhalaSymbols().put(R.id.button_3, "३")
        keyboard.sinhalaSymbols().put(R.id.button_4, "४")
        keyboard.sinhalaSymbols().put(R.id.button_5, "५")
        keyboard.sinhalaSymbols().put(R.id.button_6, "६")
        keyboard.sinhalaSymbols().put(R.id.button_7, "७")
        keyboard.sinhalaSymbols().put(R.id.button_8, "८")
        keyboard.sinhalaSymbols().put(R.id.button_9, "९")
        keyboard.sinhalaSymbols().put(R.id.button_0, "०")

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
        keyboard.sinhalaSymbols().put(R.id.button_29, "।।")

        keyboard.sinhalaSymbols().put(R.id.button_32, ",")
        keyboard.sinhalaSymbols().put(R.id.button_33, " ")
        keyboard.sinhalaSymbols().put(R.id.button_35, ".")
        keyboard.sinhalaSymbols().put(R.id.button_36, "\n")


        // English Symbols
        keyboard.englishSymbols().put(R.id.button_1, "1")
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
        // The English letter maps have no entries for the digit row, mbutton_20 or button_29, the
        // keys that the English layouts hide.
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

        keyboard.englishLowercase().put(R.id.button_32, ",")
        keyboard.englishLowercase().put(R.id.button_33, " ")
        keyboard.englishLowercase().put(R.id.button_35, ".")
        keyboard.englishLowercase().put(R.id.button_36, "\n")

        // English Uppercase
        keyboard.englishUppercase().put(R.id.button_11, resources.getString(R.string.Q))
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
     * The language Switch; checked means English and unchecked means Sinhala.
     */
    lateinit var changeKeyboardLag: Switch
    lateinit var HorizontalLayout: LinearLayoutManager
    lateinit var home: LinearLayout
    lateinit var button_21_layout: LinearLayout

    lateinit var numericLayout: LinearLayout
    private var databaseHelper: DatabaseHelper? = null
    lateinit var button_33_layout: LinearLayout
    lateinit var button_36_layout: LinearLayout


    lateinit var buttonEmoji_layout: LinearLayout
    /**
     * Created on each emoji-button tap by setUpKeyboardHandlers, and read by PopupStateListener.
     */
    lateinit var candidatePopup: KeyboardView2
    lateinit var button_delete_layout: LinearLayout
    lateinit var candidate_view: LinearLayout

    lateinit var clear_img: ImageView

    lateinit var defaultKeyboard: LinearLayout
    lateinit var editLayout: LinearLayout

    lateinit var settingsLayout: LinearLayout
    lateinit var panelLayout: LinearLayout

    lateinit var settingsIcon: ImageView
    lateinit var shareIcon: ImageView
    lateinit var helpIcon: ImageView
    lateinit var keyboardIcon: ImageView

    /**
     * The first setup step in onCreate. It gives the suggestion RecyclerView a horizontal layout
     * manager and registers the settings icon and the language Switch. The Switch listener calls
     * the layout functions, which need sessionManager and bindViews, and the Switch only fires
     * once the user flips it after onCreate.
     */
    @SuppressLint("WrongConstant")
    fun initViews() {
        changeKeyboardLag = findViewById(R.id.buttonChangeLang)
        suggestionRecyclerView = findViewById(R.id.recyclerviewsug)
        HorizontalLayout = LinearLayoutManager(this@MainActivity, LinearLayoutManager.HORIZONTAL, false)
        suggestionRecyclerView.setLayoutManager(HorizontalLayout)

        settingApp = findViewById(R.id.imagesetting)
        settingApp!!.setOnClickListener(this@MainActivity::onKeyboardSettingClick)
        changeKeyboardLag!!.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { button: CompoundButton, z: Boolean -> this@MainActivity.onKeyboardSwitchChanged(button, z) })
    }

    private var suggestedWord = ""

    private var typingState = "Typing"

    /**
     * Back closes an open drawer first; only when the drawer is closed does it leave the activity.
     */
    override fun onBackPressed() {
        val drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Handles every key routed here. It plays the optional sound and vibration, clears the
     * suggestion lists when the editor is blank, and stops if there is no connection. Delete
     * removes a character and refreshes suggestions. Any other key looks up its text for the
     * current layout, updates suggestions, and commits that text, except in English, where the
     * lookup code commits a transliteration instead.
     */
    override fun onClick(view: View) {
        val isSoundEnabled = SoundPrefs.instance.isSoundEnabled(this)
        val isVibrateEnable = SoundPrefs.instance.isVibrateEnabled(this)
        if (isSoundEnabled) {
            KeyboardData.playSound(this.applicationContext)
        }
        if (isVibrateEnable) {
            KeyboardData.vibrate(this.applicationContext)
        }
        // clear the suggestions when the text field is blank
        val value = editText.text.toString()
        // A hand-written trim over characters at or below ' '. For "  ab " it ends with i=2 and
        // i2=3, giving "ab". For text made only of spaces, i passes i2 and the result is empty.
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
        // Sound, vibration and the blank-text clearing have already happened before this return.
        if (currentInputConnection == null) return

        // textBuffer drops its last letter so that it keeps matching the Latin word still being
        // typed.
        if (view.id == R.id.button_delete) {
            this.typingState = "Delete"

            if (textBuffer.length > 0) {
                textBuffer.deleteCharAt(textBuffer.length - 1)
            }
            // With a selection, the else branch replaces it with empty text. Without one, a single
            // character is removed, or two when the character before the cursor is the low half of
            // a surrogate pair.
            if (TextUtils.isEmpty(currentInputConnection!!.getSelectedText(0))) {
                if (Character.isLowSurrogate(currentInputConnection!!.getTextBeforeCursor(1, 0)?.lastOrNull() ?: ' ')) currentInputConnection!!.deleteSurroundingText(1, 0)
                currentInputConnection!!.deleteSurroundingText(1, 0)
                updateCurrentWord()
                if (currentLanguage == "Sinhala" || currentLanguage == "Sinhala_Shift") {
                    // Runs only when the word before the cursor is non-empty and not a lone space.
                    if (candidateText != " " && candidateText.length > 0 && candidateText != "") {
                        // Words containing an apostrophe return here without a lookup, so the
                        // strip keeps its previous words.
                        if (candidateText.contains("'")) return

                        // The returned value is only logged. The strip is then refreshed from
                        // KeyboardData.getSinhalaSuggestions().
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
                        if (candidateText.contains("'")) return

                        // When online, the word before the cursor is lowercased and sent for
                        // transliteration into KeyboardData's target language;
                        // handleSuggestionsResponse processes the reply. When offline, the local
                        // database supplies the list.
                        if (KeyboardData.isOnline(this@MainActivity)) {
                            val urlAddress = (KeyboardData.transliterateUrl() + "/transliterate/indic?tlqt=1&langpair=en%7C" + KeyboardData.getTargetLanguage()
                                    + "&text=" + candidateText.lowercase(Locale.getDefault()) + "%252C")
                            val successListener = Response.Listener<String> { response -> this.handleSuggestionsResponse(response) }
                            val wordName = object : StringRequest(Request.Method.GET, urlAddress, successListener,
                                    Response.ErrorListener { error -> this.onSuggestionsError(error) }
                            ) {
                                // The body is decoded as UTF-8 whatever the response headers say,
                                // so non-Latin text is read as UTF-8. UTF-8 is always available,
                                // so the catch is not reached in practice. Cache headers come from
                                // the response.
                                override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
                                    var strUTF8: String? = null
                                    try {
                                        strUTF8 = String(response.data, Charset.forName("UTF-8"))
                                        Log.d(this@MainActivity.status + "strUTF8", strUTF8 + "")
                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                    }
                                    return Response.success(strUTF8, HttpHeaderParser.parseCacheHeaders(response))
                                }
                            }
                            Log.d(status + "Request", wordName.toString() + "")
                            // The request joins the app-wide Volley queue. Its reply arrives later
                            // on the main thread, possibly after further keys have been pressed.
                            AppController.getInstance().addToRequestQueue(wordName)
                        } else {
                            // This replaces the englishSuggetion list object itself, not just its
                            // contents, with the database result.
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
                // Committing empty text replaces the selected range, which deletes it.
                currentInputConnection!!.commitText("", 1)
            }
        } else {
            // Each key routed here needs an entry in the map for every layout it is visible in; a
            // missing id makes the !! throw, and onClick has no catch.
            this.typingState = "Typing"

            if (currentLanguage == "Sinhala") {
                Log.d(status + " type; ", currentLanguage)
                composing = KeyboardData.getSinhalaKeys()[view.id]!!
            } else if (currentLanguage == "Sinhala_Shift") {
                composing = KeyboardData.getSinhalaShiftKeys()[view.id]!!
                Log.d(status + "type; ", currentLanguage)
            } else if (currentLanguage == "Sinhala_No") {
                composing = KeyboardData.getSinhalaNoKeys()[view.id]!!
                Log.d(status + " type; ", currentLanguage)
            } else if (currentLanguage == "English_No") {
                composing = KeyboardData.keyValues_No_Eng.get(view.id)!!
                Log.d(status + " type; ", currentLanguage)
            } else if (currentLanguage == "abc" || currentLanguage == "ABC") {
                updateCurrentWord()
                // A blank word before the cursor means a new word is starting, so the Latin buffer
                // restarts.
                if (candidateText.trim().length == 0) {
                    textBuffer.setLength(0)
                    textBuffer.clear()
                }

                if (currentLanguage == "abc") {
                    composing = KeyboardData.keyValuesEnglish.get(view.id)!!
                    textBuffer.append(composing)
                }
                if (currentLanguage == "ABC") {
                    composing = KeyboardData.keyValuesEnglishShift.get(view.id)!!
                    textBuffer.append(composing)
                }
                // Letters accumulate here. The offline branch below overwrites this with the first
                // JSON candidate or commits it as it stands.
                suggestedWord = suggestedWord + composing
            }


            // The new key has not been committed yet, so the lookup joins it to the word. For
            // example, the word "ab" followed by key "c" looks up "abc". Text containing an
            // apostrophe skips this block, and the strip is left unchanged.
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

            // In English the pressed letter itself is never committed. The editor receives only
            // what the online reply or the offline JSON table produces.
            if (currentLanguage == "abc" || currentLanguage == "ABC") {
                Log.d(status, "value       $composing")
                Log.d(status, "lastWord      $candidateText")
                updateCurrentWord()
                if (KeyboardData.isOnline(this@MainActivity)) {
                    KeyboardData.englishSuggetion.clear()
                    // The whole Latin buffer is the query, so each letter asks again for the full
                    // word typed so far.
                    val urlAddress = KeyboardData.transliterateUrl() + "/transliterate/indic?tlqt=1&langpair=en|si&text=$textBuffer"
                    val successListener = Response.Listener<String> { response ->
                        this.handleEnglishSuggestions(response)
                    }
                    val wordName = object : StringRequest(Request.Method.GET, urlAddress, successListener,
                        Response.ErrorListener { error ->
                            this.onEnglishSuggestionsError(error)
                        }
                    ) {
                        override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
                            var strUTF8: String? = null
                            try {
                                strUTF8 = String(response.data, Charset.forName("UTF-8"))
                                Log.d(this@MainActivity.status + "strUTF8", strUTF8 + "")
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
                        // Index 0 always holds the raw typed buffer. The JSON candidates follow it,
                        // each after the word typed so far, so a tap replaces that word whole.
                        KeyboardData.englishSuggetion.add(textBuffer.toString())

                        // The offline table is a JSON object keyed by a single key's text; each
                        // value is an array of candidates for that key.
                        val jsonObject = JSONObject(KeyboardData.getSuggestionsJson())
                        val jsonArray = jsonObject.getJSONArray(composing)

                        Log.d(status, "jsonarray" + jsonArray.length())
                        for (j in 0..<jsonArray.length()) {
                            KeyboardData.englishSuggetion.add(candidateText + jsonArray.get(j).toString())
                            Log.d(status + " ", KeyboardData.englishSuggetion[j])
                        }
                        // The first raw candidate, without the word prefix, is what gets committed
                        // below, after the word already in the editor.
                        suggestedWord = jsonArray.get(0).toString()
                        setSuggestions(KeyboardData.englishSuggetion)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // When the key's text is missing from the JSON table, the catch leaves
                    // suggestedWord holding the accumulated letters, and those raw letters are
                    // committed here. For example, an unknown key "k" after a reset commits "k".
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

            // After the English branches, this re-shows the list KeyboardData keeps for the
            // current language, which in number layouts leaves the strip as it is.
            reloadKeyLayout()
            // Sinhala and the two number layouts commit the key text directly. The English layouts
            // have already committed through the branches above.
            if (currentLanguage != "abc" && currentLanguage != "ABC") {
                currentInputConnection!!.commitText(composing, 1)
            }
        }
    }

    /**
     * This is used as the prefix of every log tag in this class.
     * Used as the log tag for ad load messages.
     */
    private var status = "SinhalaStatus: "


    private var typedText = ""
    var lastText = ""

    lateinit var mAdView: AdView


    lateinit var popup: KeyboardView2
    lateinit var spannableText: Spannable
        private set
    lateinit var switchButton: Switch

    lateinit var mButton21: ImageView
    lateinit var mButton36: ImageView
    lateinit var mButtonDelete: ImageView
    lateinit var open_keyboard: ImageView
    lateinit var switchIcon: ImageView

    /**
     * Colours the selection saved by onColorPickerClick and paints the toolbar button with the
     * chosen colour.
     */
    override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
        editText!!.applyColor(color, selectionStart, selectionEnd)
        changeTextColorButton!!.setBackgroundColor(color)
    }

    /**
     * Cancelling the colour dialog leaves the text and the button unchanged.
     */
    override fun onCancel(dialog: AmbilWarnaDialog) {

    }

    /**
     * Touch listeners that never call performClick trip a lint check, which is suppressed here.
     * The setup order matters: views and sessionManager first, then the database and the input
     * connection, then bindViews, and applyTheme last, because it restyles the bound keys.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        try{
            // The ads SDK is initialised with an empty completion callback, and the banner load
            // starts at once. Any failure here is printed and does not stop the rest of the setup.
            AdsInitializer.initialize(applicationContext) {
            }
            this.mAdView = findViewById(R.id.adView)
            val adRequest = ResponseHandler.Builder().build()
            mAdView.loadAd(adRequest)
        }
        catch (e:Exception){
            e.printStackTrace()
        }


        initViews()

        title = "Sinhala"
        // Built from the application context, so it does not hold this activity.
        sessionManager = KeyboardLayout(applicationContext)
        Log.d("Sinhala : ", applicationContext.packageName)
        Log.d("Sinhala : ", applicationContext.packageName)

        drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout

        val toggle = ActionBarDrawerToggle(
            this,
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.setDrawerListener(toggle)
        // syncState lines up the toolbar's drawer icon with the drawer's current open or closed
        // state.
        toggle.syncState()


        // In the rating dialog, the positive choice calls onBackPressed, and the negative choice
        // first records that the dialog should no longer be shown and then calls onBackPressed.
        RatingDialog.register(this)
        val hvPref = RatingDialog.Config()
        hvPref.setTitle(R.string.app_name)
        hvPref.setMessage(R.string.my_own_message)
        RatingDialog.setConfig(hvPref)

        RatingDialog.setCallback(object : RatingDialog.Callback {
            override fun onPositive() {
                onBackPressed()
            }

            override fun onNeutral() {

            }

            override fun onNegative() {
                DialogPrefs.instance.setShowDialog(this@MainActivity, true)
                onBackPressed()
            }
        })


        // Assigns the static editor. Every new instance overwrites it, and the whole class reads
        // the editor through it.
        editText = findViewById<View>(R.id.editText) as MyEditText

        // The colour dialog opens with black selected and reports back to this activity's onOk and
        // onCancel.
        colorPicker = AmbilWarnaDialog(this, Color.BLACK, this)

        val boldToggleButton = findViewById<View>(R.id.btnBold) as ToggleButton
        val italicsToggleButton = findViewById<View>(R.id.btnItalics) as ToggleButton
        val underlineToggleButton = findViewById<View>(R.id.btnUnderline) as ToggleButton
        changeTextColorButton = findViewById<View>(R.id.btnChangeTextColor) as ImageView
        changeFontSizeButton = findViewById<View>(R.id.btnChangeTextFontSize) as ImageView
        button21Img = findViewById<View>(R.id.btnChangeTextFontStyles) as ImageView

        changeFontSizeButton!!.setOnClickListener(View.OnClickListener { view -> onPrimaryClick(view) })

        button21Img!!.setOnClickListener(View.OnClickListener { view -> onSecondaryClick(view) })

        // Matches the font-size seek bar's starting value of 18.
        editText!!.textSize = 18f
        changeTextColorButton!!.setOnClickListener(View.OnClickListener { view -> onColorPickerClick(view) })

        home = findViewById<View>(R.id.home) as LinearLayout
        defaultKeyboard = findViewById<View>(R.id.defaultSinhala) as LinearLayout

        home.setOnClickListener(View.OnClickListener { view -> openDrawerClick(view) })

        defaultKeyboard.setOnClickListener(View.OnClickListener { view -> openAddKeyboardClick(view) })


        translatorLayout = findViewById<View>(R.id.translator) as LinearLayout
        translatorLayout.setOnClickListener(View.OnClickListener { view -> openTranslatorClick(view) })


        rateUS = findViewById<View>(R.id.rate_us) as LinearLayout


        rateUS.setOnClickListener(View.OnClickListener { view -> openPlayStoreClick(view) })


        moreApp = findViewById<View>(R.id.moreapp) as LinearLayout

        moreApp.setOnClickListener(View.OnClickListener { view -> openDeveloperPageClick(view) })


        aboutUs = findViewById<View>(R.id.aboutus) as LinearLayout


        aboutUs.setOnClickListener { view -> resetWindowClick(view) }


        setting = findViewById<View>(R.id.setting) as LinearLayout
        setting.setOnClickListener(View.OnClickListener { view -> openImePreferences(view) })


        editText.setText(KeyboardData.getText())
        editText.boldToggleButton = boldToggleButton
        editText.setItalicsToggleButton(italicsToggleButton)
        editText.isEnabled = true
        editText.isFocusableInTouchMode = true
        editText.isFocusable = true

        try {
            editText.setUnderlineToggleButton(underlineToggleButton)
        } catch (e: ClassFormatError) {

        }


        // The saved text is loaded a second time, after the formatting toggles are attached to the
        // editor.
        editText!!.setText(KeyboardData.getText())

        editLayout = findViewById<View>(R.id.edit_layout) as LinearLayout

        candidateView = findViewById<View>(R.id.candidate_view) as LinearLayout
        guj = findViewById<View>(R.id.guj) as LinearLayout
        Log.d("Sinhala : pakegename", applicationContext.packageName)
        Log.d("Sinhala : path", applicationContext.packageCodePath);


        try {
            // If creating or preparing the database fails, the error is only printed;
            // databaseHelper can then stay null, and the !! in the next block throws into its
            // catch.
            databaseHelper = DatabaseHelper(this)


            databaseHelper!!.ensureDatabase()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        try {
            databaseHelper!!.openDatabase()
        } catch (sqle: SQLException) {
            Log.d("Sinhala: ", sqle.message.toString())
            // A SQLException is logged and rethrown, so onCreate ends with that exception.
            throw sqle
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The keys write through this connection directly into the editor. finishComposingText
        // ensures no composing region is left active before typing starts.
        inputConnection = editText.onCreateInputConnection( EditorInfo())
        currentInputConnection = inputConnection
        inputConnection?.finishComposingText()
        bindViews()


        editText.setOnLongClickListener(View.OnLongClickListener { v -> onEditTextLongClick(v) })

        editText.setOnClickListener(View.OnClickListener { v -> resetSelectionOnTouch(v) })
        editText.setOnTouchListener(View.OnTouchListener { v, event -> onEditTextTouch(v, event) })

        editLayout.setOnClickListener(View.OnClickListener { v -> onHideKeyboardClick(v) })

        editLayout.setOnLongClickListener(View.OnLongClickListener { v -> onHideKeyboardTouch(v) })
        // Runs last, because it restyles views that bindViews has just looked up.
        applyTheme()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)

        return true
    }

    /**
     * Back while the in-app keyboard is visible only hides that keyboard and consumes the key. Any
     * other key, and back when the keyboard is hidden, first shows the rating dialog unless it was
     * turned off, then falls through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        Log.d("keyboard", keyCode.toString() + "dana")
        Log.d("keyboard", keyCode.toString() + "onKeyDown")
        if (keyCode == KeyEvent.KEYCODE_BACK && guj.visibility == View.VISIBLE) {
            guj.visibility = View.GONE
            return true
        }


        if (!DialogPrefs.instance.getShowDialog(this)) {
            RatingDialog.showDialog(this, R.style.MyAlertDialogStyle2)
        }


        return super.onKeyDown(keyCode, event)
    }


    /**
     * Share sends the trimmed editor text as plain text through a chooser; empty text only shows a
     * toast. The setting item opens KeyboardSetting and still falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            val sharableText = editText?.text.toString().trim { it <= ' ' }
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            shareIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Subject Here"
            )
            shareIntent.putExtra(Intent.EXTRA_TEXT, sharableText)
            val mcs = editText?.text.toString().trim { it <= ' ' }
            if (!mcs.isEmpty()) {
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        resources.getString(R.string.share_using)
                    )
                )
            } else
                Toast.makeText(applicationContext, "Please Write Something", Toast.LENGTH_SHORT)
                    .show()

            return true
        }

        if (id == R.id.action_setting) {
            startActivity(Intent(this@MainActivity, KeyboardSetting::class.java))

        }


        return super.onOptionsItemSelected(item)
    }


    override fun onPostResume() {
        Log.d("StatusActivity", "        onPostResume")

        // Runs on every resume and requests focus for the clear icon.
        clearImg.requestFocus()

        super.onPostResume()
    }

    override fun onRestart() {
        Log.d("StatusActivity", "        onRestart")
        // Returning from another screen reapplies the theme, so a theme chosen in settings shows
        // at once.
        applyTheme()
        super.onRestart()
        clearImg.requestFocus()


    }

    override fun onResume() {
        super.onResume()
        // The in-app keyboard starts hidden on every resume; a tap on the editor area shows it.
        guj.setVisibility(View.GONE)


    }


    lateinit var row1: LinearLayout


    lateinit var keyboardManager: KeyboardLayout


    lateinit var rateUS: LinearLayout
    lateinit var moreApp: LinearLayout


    /**
     * Empties the strip's list for the current language and commits a space. textBuffer is left as
     * it is; the next English letter sees a blank word before the cursor and resets the buffer
     * then. A null connection makes the !! throw.
     */
    fun commitSpaceAfterWord() {
        if (currentLanguage == "abc" || currentLanguage == "ABC") {
            KeyboardData.englishSuggestions.clear()
            val words = KeyboardData.englishSuggestions
            showSuggestions(words)
        } else if (currentLanguage == "Sinhala" || currentLanguage == "Sinhala_Shift") {
            KeyboardData.sinhalaSuggestions.clear()
            val words = KeyboardData.sinhalaSuggestions
            showSuggestions(words)
        }


        currentInputConnection!!.commitText(" ", 1)


    }


    private lateinit var climote: ClipboardAdapter

    private lateinit var selectButton: Button
    private lateinit var secondButton: Button
    private lateinit var thirdButton: Button
    private lateinit var fourthButton: Button
    private lateinit var fifthButton: Button
    private lateinit var sixthButton: Button
    private lateinit var seventhButton: Button
    private val mInfo: java.lang.StringBuilder = java.lang.StringBuilder()
    /**
     * Another name for sessionManager, used by applyTheme.
     */
    val sharedPref: KeyboardLayout
        get() = sessionManager


    /**
     * Maps the saved theme name to a keyboard colour, a key background, a special-key background
     * and a strip colour, then passes them to applyKeyTheme. An unknown name gets a transparent
     * keyboard and the default key drawable.
     */
    fun applyTheme() {
        val keyboardBackgroundColor: Int
        val keyBackground: Int
        val specialKeyBackground: Int
        val specialKeyMaskColor: Int

        when {
            sharedPref.getTheme() == "white" -> {

                keyboardBackgroundColor = resources.getColor(R.color.bg)
                keyBackground = R.drawable.theme_white
                specialKeyBackground = R.drawable.key_background_special_key
                specialKeyMaskColor = R.color.specialkeybg
            }
            sharedPref.getTheme() == "black" -> {

                keyboardBackgroundColor = resources.getColor(R.color.blackkeyboardbg)
                keyBackground = R.drawable.theme_black
                specialKeyBackground = R.drawable.key_normal_black_color_special
                specialKeyMaskColor = R.color.black_keyboard_bg_candidate
            }
            sharedPref.getTheme() == "wild_watermelon" -> {

                keyboardBackgroundColor = resources.getColor(R.color.WildWatermelon_keyboard_bg)
                keyBackground = R.drawable.key_theme_watermelon
                specialKeyBackground = R.drawable.key_theme_watermelon_special
                specialKeyMaskColor = R.color.WildWatermelon
            }
            sharedPref.getTheme() == "west_side" -> {

                keyboardBackgroundColor = resources.getColor(R.color.West_Side)
                keyBackground = R.drawable.key_theme_westside
                specialKeyBackground = R.drawable.key_theme_westside_special
                specialKeyMaskColor = R.color.West_Side_key_special_bg
            }
            sharedPref.getTheme() == "purple_heart" -> {

                keyboardBackgroundColor = resources.getColor(R.color.Purple_Heart)
                keyBackground = R.drawable.key_theme_purpleheart
                specialKeyBackground = R.drawable.key_theme_purpleheart_special
                specialKeyMaskColor = R.color.Purple_Heart_key_special_bg
            }
            sharedPref.getTheme() == "malachite" -> {

                keyboardBackgroundColor = resources.getColor(R.color.Malachite_keyboard_bg)
                keyBackground = R.drawable.key_theme_malachite
                specialKeyBackground = R.drawable.key_theme_malachite_special
                specialKeyMaskColor = R.color.Malachite
            }
            sharedPref.getTheme() == "malachite_font" -> {

                keyboardBackgroundColor = resources.getColor(R.color.Malachite_keyboard_bg)
                keyBackground = R.drawable.key_theme_malachite_font
                specialKeyBackground = R.drawable.key_theme_malachite_font_special
                specialKeyMaskColor = R.color.malachite_key_special_bg
            }
            sharedPref.getTheme() == "lipstick" -> {

                keyboardBackgroundColor = resources.getColor(R.color.Lipstick)
                keyBackground = R.drawable.key_theme_lipstick
                specialKeyBackground = R.drawable.key_theme_lipstick_special
                specialKeyMaskColor = R.color.Lipstick_key_special_bg
            }
            sharedPref.getTheme() == "coral_red" -> {

                keyboardBackgroundColor = resources.getColor(R.color.Coral_Red)
                keyBackground = R.drawable.key_theme_coralred
                specialKeyBackground = R.drawable.key_theme_coralred_special
                specialKeyMaskColor = R.color.coral_red_key_special_bg
            }
            sharedPref.getTheme() == "back_westside" -> {
                keyboardBackgroundColor = resources.getColor(R.color.BLACK)
                keyBackground = R.drawable.key_theme_back_westside
                specialKeyBackground = R.drawable.key_theme_back_westside_special
                specialKeyMaskColor = R.color.West_Side_key_special_bg_black
            }

            sharedPref.getTheme() == "caribbean_green" -> {
                keyboardBackgroundColor = resources.getColor(R.color.white)
                keyBackground = R.drawable.key_theme_caribbean_green
                specialKeyBackground = R.drawable.key_theme_caribbean_green_special
                specialKeyMaskColor = R.color.Caribbean_Green_special_bg
            }
            else -> {
                keyboardBackgroundColor = resources.getColor(R.color.transparent)
                keyBackground = R.drawable.key_background_new
                specialKeyBackground = R.drawable.key_background_new
                specialKeyMaskColor = R.color.imagekeybg
            }
        }

        applyKeyTheme(
            keyboardBackgroundColor,
            keyBackground,
            specialKeyBackground,
            specialKeyMaskColor
        )
        // Image themes use a drawable named after the theme as the keyboard background
        if (KeyboardData.getThemes().contains(sharedPref.getTheme())) {
            // Image themes use a drawable named after the theme. If no drawable has that name,
            // getIdentifier returns 0, and setBackgroundResource(0) removes the background.
            guj!!.setBackgroundResource(
                resources.getIdentifier(
                    sharedPref.getTheme(), "drawable",
                    packageName
                )
            )
            candidateView!!.setBackgroundDrawable(resources.getDrawable(R.drawable.key_background_new))
        }
    }


    /**
     * Translates the given text to English and stores the result in [KeyboardData].
     */
    private inner class TranslateTask : AsyncTask<String, Void, String>() {

        /**
         * Requests a translation into English over HTTP with 10-second connect and read timeouts.
         * Only the first line of the reply is read. Any failure is printed and an empty string is
         * returned.
         */
        override fun doInBackground(vararg params: String): String {
            var result = ""
            val client = DefaultHttpClient()
            val httpParams: HttpParams = client.params
            val timeout = 10000
            httpParams.setParameter("http.connection.timeout", timeout)
            httpParams.setParameter("http.socket.timeout", timeout)
            httpParams.setParameter("http.protocol.content-charset", "utf-8")
            HttpProtocolParams.setUserAgent(httpParams, "AndroidTranslate/2.5.3 2.5.3 (gzip)")
            try {
                val content: InputStream = client.execute(
                    HttpPost(
                        KeyboardData.translateUrl() + "/translate_a/single?client=gtx&ie=UTF-8&oe=UTF-8&sl="
                                + KeyboardData.getSourceLanguage() + "&tl=en&dt=t&q=" + URLEncoder.encode(params[0], "UTF-8")
                    )
                ).entity.content
                val reader = InputStreamReader(content, "utf-8")
                // The reader's buffer is 8 characters, and only the first line is parsed.
                val line: String? = BufferedReader(reader, 8).readLine()
                Log.d("check response", "==>" + line)
                val jsonArray = JSONArray(line!!).getJSONArray(0).getJSONArray(0)
                // The result is element 0 of the innermost array, and it is set only when that
                // array has more than one element. An inner array of length 1 leaves the result
                // empty.
                for (i in 0 until jsonArray.length()) {
                    if (i > 0) {
                        result = jsonArray.get(0).toString()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        /**
         * Runs on the main thread. It hides the loading indicator, stores the result even when it
         * is empty, and counts one more translation.
         */
        override fun onPostExecute(result: String) {
            Log.d(this@MainActivity.status, "Result  " + result)
            KeyboardData.hideLoading()
            KeyboardData.setTranslatedText(result)
            KeyboardData.setTranslateCount(KeyboardData.getTranslateCount() + 1)
        }

        /**
         * Runs on the main thread before the request starts. It gives KeyboardData the application
         * context it uses to show the loading indicator.
         */
        override fun onPreExecute() {
            KeyboardData.setContext(applicationContext)
            KeyboardData.showLoading()
        }
    }

}
