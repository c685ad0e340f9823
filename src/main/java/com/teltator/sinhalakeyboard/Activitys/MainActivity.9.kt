package com.teltator.sinhalakeyboard.Activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.database.SQLException
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.Toast
import android.widget.ToggleButton

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import adapter.SuggestionAdapter
import ads.AdsInitializer
import ads.ResponseHandler
import app.database.DatabaseHelper
import emoji.EmojiGridView
import emoji.KeyboardView2
import interstitial.InterstitialAd
import app.spans.prefs.DialogPrefs
import app.spans.prefs.KeyboardData
import app.spans.prefs.KeyboardLayout
import model.Suggestion
import rating.RatingDialog

import com.google.android.gms.ads.AdView
import com.teltator.sinhalakeyboard.R
import com.teltator.sinhalakeyboard.Utils.MyEditText

import yuku.ambilwarna.AmbilWarnaDialog

class MainActivity : AppCompatActivity(), View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {




    private var databaseHelper: DatabaseHelper? = null

    private lateinit var colorPicker: AmbilWarnaDialog
    private var selectionStart: Int = 0
    private var selectionEnd: Int = 0

    private var changeTextColorButton: ImageView? = null
    private var changeFontSizeButton: ImageView? = null
    private var button21Img: ImageView? = null
    private var currentLanguage = "Sinhala"
    private var typedText = ""
    var lastText = ""

    lateinit var currentText: String
    private var currentInputConnection: InputConnection? = null
    private var inputConnection: InputConnection? = null
    lateinit var mAdView: AdView

    private var keyboardHelper: InterstitialAd? = null

    lateinit var popup: KeyboardView2
    lateinit var popupWindow: PopupWindow
    lateinit var suggestionAdapter: SuggestionAdapter
    lateinit var spannableText: Spannable
    lateinit var switchButton: Switch

    lateinit var clearImg: ImageView
    lateinit var mButton21: ImageView
    lateinit var mButton36: ImageView
    lateinit var mButtonDelete: ImageView
    lateinit var open_keyboard: ImageView
    lateinit var switchIcon: ImageView

    inner class PopupStateListener : KeyboardView2.OnPopupStateListener {
        override fun onPopupIndexChanged(selectedIndex: Int) {

        }

        override fun onPopupDismissed() {
            if (popup.isShowing) {

            }
        }
    }

    inner class CommitListener : EmojiGridView.CandidatePanelListener {

        /**
         * A null suggestion is ignored. Commit failures are only logged, so a bad candidate leaves
         * the text unchanged.
         */
        override fun onCandidateSelected(suggestion: Suggestion?) {
            suggestion?.let {
                try
                {
                    ic!!.commitText(it.word(), 1)

                }
                catch (e:Exception){
                    e.printStackTrace()
                }
            }

        }
    }

    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {

        /**
         * Sends a single ACTION_DOWN for KEYCODE_DEL per click. The flags mark it as coming from a
         * soft keyboard and keep the view in touch mode.
         */
        override fun onBackspaceClick(v: View) {
            ic!!.sendKeyEvent(
                KeyEvent(
                    0,
                    0,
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
     * The colour is applied to the range last stored in selectionStart and selectionEnd, and the
     * button background then shows the chosen colour.
     */
    override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
        editText!!.applyColor(color, selectionStart, selectionEnd)
        changeTextColorButton!!.setBackgroundColor(color)
    }

    override fun onCancel(dialog: AmbilWarnaDialog) {

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        // Ad setup is wrapped so that a failure in it cannot abort the rest of onCreate.
        try{
            AdsInitializer.initialize(applicationContext) {
            }
            this.mAdView = findViewById(R.id.adView)
            val adRequest = ResponseHandler.Builder().build()
            mAdView.b(adRequest)
        }
        catch (e:Exception){
            e.printStackTrace()
        }




        initViews()

        title = "Sinhala"
        keyboardManager = KeyboardLayout(applicationContext)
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
        toggle.i()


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
                // Setting the flag to true stops later key presses from reopening the rating
                // dialog.
                DialogPrefs.setShowDialog(this@MainActivity, true)
                onBackPressed()
            }
        })





        // This sets the companion field, so every later use of editText in this method depends on
        // this line running first.
        editText = findViewById<View>(R.id.editText) as MyEditText

        // The picker opens with black preselected.
        colorPicker = AmbilWarnaDialog(this, Color.BLACK, this)

        val boldToggleButton = findViewById<View>(R.id.btnBold) as ToggleButton
        val italicsToggleButton = findViewById<View>(R.id.btnItalics) as ToggleButton
        val underlineToggleButton = findViewById<View>(R.id.btnUnderline) as ToggleButton
        changeTextColorButton = findViewById<View>(R.id.btnChangeTextColor) as ImageView
        changeFontSizeButton = findViewById<View>(R.id.btnChangeTextFontSize) as ImageView
        button21Img = findViewById<View>(R.id.btnChangeTextFontStyles) as ImageView

        changeFontSizeButton!!.setOnClickListener(View.OnClickListener { view -> onPrimaryClick(view) })

        button21Img!!.setOnClickListener(View.OnClickListener { view -> onSecondaryClick(view) })

        // Setting textSize from Kotlin calls setTextSize(float), which uses sp units.
        editText!!.textSize = 18f
        changeTextColorButton!!.setOnClickListener(View.OnClickListener { view -> onColorPickerClick(view) })

        home = findViewById<View>(R.id.home) as LinearLayout
        defaultKeyboard = findViewById<View>(R.id.defaultSinhala) as LinearLayout

        home.setOnClickListener(View.OnClickListener { view -> openDrawerClick(view) })

        defaultKeyboard.setOnClickListener(View.OnClickListener { view -> openAddKeyboardClick(view) })


        translator = findViewById<View>(R.id.translator) as LinearLayout
        translator.setOnClickListener(View.OnClickListener { view -> openTranslatorClick(view) })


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

        // A ClassFormatError here is swallowed, and the editor keeps working without the underline
        // toggle bound.
        try {
            editText.setUnderlineToggleButton(underlineToggleButton)
        } catch (e: ClassFormatError) {

        }


        editText!!.setText(KeyboardData.getText())

        editLayout = findViewById<View>(R.id.edit_layout) as LinearLayout

        candidateView = findViewById<View>(R.id.candidate_view) as LinearLayout
        guj = findViewById<View>(R.id.guj) as LinearLayout
        Log.d("Sinhala : pakegename", applicationContext.packageName)
        Log.d("Sinhala : path", applicationContext.packageCodePath);


        // If the DatabaseHelper constructor throws, databaseHelper stays null and the !! on the
        // next open call raises a NullPointerException, which the generic Exception branch below
        // only logs.
        try {
            databaseHelper = DatabaseHelper(this)


            databaseHelper!!.ensureDatabase()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Only SQLException is rethrown, so a failed open stops onCreate; any other failure is
        // logged and setup continues without a usable database.
        try {
            databaseHelper!!.openDatabase()
        } catch (sqle: SQLException) {
            Log.d("Sinhala: ", sqle.message.toString())
            throw sqle
        } catch (e: Exception) {
            e.printStackTrace()
        }



        // The connection comes from editText with a fresh EditorInfo, and ic shares it, so the
        // candidate and backspace listeners write into editText. finishComposingText drops any
        // composing region left over from setText.
        inputConnection = editText.onCreateInputConnection( EditorInfo())
        ic = inputConnection
        inputConnection?.finishComposingText()
        bindViews()





        editText.setOnLongClickListener(View.OnLongClickListener { v -> onEditTextLongClick(v) })

        editText.setOnClickListener(View.OnClickListener { v -> refreshCursorSelection(v) })
        editText.setOnTouchListener(View.OnTouchListener { v, event -> onEditTextTouch(v, event) })

        editLayout.setOnClickListener(View.OnClickListener { v -> onHideKeyboardClick(v) })

        editLayout.setOnLongClickListener(View.OnLongClickListener { v -> onHideKeyboardTouch(v) })
        applyTheme()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)

        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        Log.d("keyboard", keyCode.toString() + "dana")
        Log.d("keyboard", keyCode.toString() + "onKeyDown")
        // Back while guj is visible only hides guj and consumes the event. The activity is not
        // closed.
        if (keyCode == KeyEvent.KEYCODE_BACK && guj.visibility == View.VISIBLE) {
            guj.visibility = View.GONE
            return true
        }


        // On any other key down, the rating dialog shows until DialogPrefs records that it should
        // not. Only the negative callback sets that flag.
        if (!DialogPrefs.getShowDialog(this)) {
            RatingDialog.showDialog(this, R.style.MyAlertDialogStyle2)
        }


        return super.onKeyDown(keyCode, event)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Trimming with it <= ' ' strips spaces and control characters at both ends. Blank
            // text shows a toast instead of opening the chooser.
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

        // This branch does not return true, so the event also reaches super.
        if (id == R.id.action_setting) {
            startActivity(Intent(this@MainActivity, KeyboardSetting::class.java))

        }


        return super.onOptionsItemSelected(item)
    }



    /**
     * clearImg is lateinit and must be assigned during onCreate, or requesting focus here throws.
     */
    override fun onPostResume() {
        Log.d("StatusActivity", "        onPostResume")

        clearImg.requestFocus()

        super.onPostResume()
    }

    /**
     * The theme is reapplied before super.onRestart, so the views are restyled before the activity
     * resumes.
     */
    override fun onRestart() {
        Log.d("StatusActivity", "        onRestart")
        applyTheme()
        super.onRestart()
        clearImg.requestFocus()


    }

    /**
     * guj is hidden on every resume, so it never reappears after returning to the activity.
     */
    override fun onResume() {
        super.onResume()
        guj.setVisibility(View.GONE)


    }


    private var asteriskButton: Button? = null
    private var key35Button: Button? = null


    private var extraButtonA: Button? = null
    private var extraButtonB: Button? = null

    lateinit var row1: LinearLayout
    lateinit var row2: LinearLayout
    lateinit var row3: LinearLayout
    lateinit var row4: LinearLayout


    private var backspaceButton: Button? = null
    private var aboutUsButton: Button? = null
    private var equalsButton: Button? = null
    private var drawerToggleButton: Button? = null

    private var bottomButton: Button? = null
    private var altButton: Button? = null
    private var emojiButton: Button? = null
    private var focusButton: Button? = null




    lateinit var keyboardManager: KeyboardLayout


    lateinit var button21Layout: LinearLayout
    lateinit var rateUS: LinearLayout
    lateinit var moreApp: LinearLayout
    lateinit var setting: LinearLayout


    /**
     * For the two recognised languages, the matching suggestion list is emptied and that empty
     * list is shown before the space is committed. Any other language value leaves the suggestions
     * untouched. currentInputConnection must be non-null, or the !! throws.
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

    /**
     * editText is held statically, so it outlives any single activity instance and is unset until
     * onCreate assigns it.
     */
    companion object {

        lateinit var editText: MyEditText
            internal set
    }



}
