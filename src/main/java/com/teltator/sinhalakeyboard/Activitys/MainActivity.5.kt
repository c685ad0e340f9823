package com.teltator.sinhalakeyboard.Activitys

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.teltator.sinhalakeyboard.R
import app.spans.prefs.KeyboardData
import suggestions.Suggestion
import widgets.EmojiGridView
import yuku.ambilwarna.AmbilWarnaDialog

// This excerpt is part of the MainActivity class. It applies key colours, text colours,
// drawables and icons to the keyboard buttons and layouts, depending on the active theme and font.
// Members used here that are declared in other parts:
//   val sessionManager: KeyboardLayout?
//   val settingApp: ImageView
//   val buttonEmoji: ImageView?
//   val buttonEmojiLayout: LinearLayout?
//   val button21Layout: LinearLayout?
//   val button33Layout: LinearLayout?
//   val button36Layout: LinearLayout?
//   val buttonDeleteLayout: LinearLayout?
//   val candidateView: LinearLayout
//   val guj: LinearLayout?
//   val inputConnection: InputConnection?
//   val button21View: ImageView?
//   val button36View: ImageView?
//   val buttonDelete: ImageView?
class MainActivity : AppCompatActivity(), View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {
    companion object {
        /**
         * Kept in the companion object, so one value is shared by every MainActivity instance.
         * Reading it before the first assignment throws UninitializedPropertyAccessException.
         */
        private lateinit var  anchorRect: Rect
    }

    private val textBuffer: StringBuilder = StringBuilder()

    /**
     * All key references start null and are filled once the keyboard layout is bound.
     * applyKeyTheme asserts every one of them with !!.
     */
    private var digit1Button: Button? = null
    private var digit2Button: Button? = null
    private var digit3Button: Button? = null
    private var digit4Button: Button? = null
    private var digit5Button: Button? = null
    private var digit6Button: Button? = null
    private var digit7Button: Button? = null
    private var digit8Button: Button? = null
    private var digit9Button: Button? = null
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
    private var extraButtonA: Button? = null
    private var extraButtonB: Button? = null
    private var backspaceButton: Button? = null
    private var emojiButton: Button? = null

    // Commits the text of a picked item into the current input field.
    inner class SuggestionClickListener : EmojiGridView.OnItemClickListener {
        /**
         * A null item is ignored, so tapping an empty grid cell commits nothing.
         */
        override fun onItemClick(item: Suggestion?) {
            if (item != null) {
                try {
                    val connection = inputConnection
                    // newCursorPosition 1 places the cursor just after the committed text. A null
                    // inputConnection throws here and is caught below, so the tap is dropped
                    // instead of crashing the activity.
                    connection!!.commitText(item.text, 1)
                } catch (e: Exception) {
                    // Any failure, such as a closed or missing connection, is only logged. The
                    // text is not retried or queued.
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Takes two kinds of colour argument: bgColor is an already resolved ARGB value, while
     * colorRes is a colour resource id that is looked up here. Passing a resource id as bgColor
     * would paint an arbitrary colour instead of failing. The lint suppression covers the
     * theme-less getDrawable(Int) calls below.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun applyKeyTheme(
        bgColor: Int,
        keyDrawable: Int,
        otherDrawable: Int,
        colorRes: Int
    ) {
        // Every key field is dereferenced with !!, so this must run only after all buttons and
        // layouts have been bound, or it throws NullPointerException. Each view gets its own
        // getDrawable call so that no two views share one Drawable object, which would share its
        // bounds and pressed state.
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
        // These four keys and most of the key layouts take otherDrawable instead of keyDrawable,
        // giving them a second key style. spaceButton gets no background here; only the light and
        // dark branches set it.
        functionButton14!!.background = resources.getDrawable(otherDrawable)
        commaButton!!.background = resources.getDrawable(otherDrawable)
        abcToggle!!.background = resources.getDrawable(otherDrawable)
        key35Button!!.background = resources.getDrawable(otherDrawable)
        backspaceButton!!.background = resources.getDrawable(keyDrawable)
        emojiButton!!.background = resources.getDrawable(keyDrawable)
        extraButtonB!!.background = resources.getDrawable(keyDrawable)
        extraButtonA!!.background = resources.getDrawable(keyDrawable)

        // button33Layout is the one layout that takes keyDrawable rather than otherDrawable.
        button21Layout!!.background = resources.getDrawable(otherDrawable)
        buttonDeleteLayout!!.background = resources.getDrawable(otherDrawable)
        buttonEmojiLayout!!.background = resources.getDrawable(otherDrawable)
        button33Layout!!.background = resources.getDrawable(keyDrawable)
        button36Layout!!.background = resources.getDrawable(otherDrawable)

        // This check is independent of the light/dark chain below, so a theme can get both the
        // flat background colours here and the text and icon colours there. For a theme not in the
        // colour list, guj and candidateView keep whatever background they already had.
        if (KeyboardData.getColorThemes().contains(sessionManager!!.getSelectedTheme())) {
            guj!!.setBackgroundColor(bgColor)
            candidateView.setBackgroundColor(resources.getColor(colorRes))
        }
        // Light and dark are tested with else-if, so a theme listed in both is treated as light. A
        // theme in neither list skips all text colour and icon changes and keeps the previous
        // ones, including the space key background.
        if (KeyboardData.getLightThemes().contains(
                sessionManager!!.getSelectedTheme()
            )
        ) {
            // View.setForeground exists only from API 23 (M), so on older devices the settings
            // icon is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settingApp.foreground =
                    resources.getDrawable(R.drawable.ic_setting_black)
            }

            // The space key background and the return, shift-arrow, emoji and delete icons switch
            // to dark artwork to contrast with a light theme.
            spaceButton!!.background = resources.getDrawable(R.drawable.ic_keyboard_space)
            button36View!!.setImageResource(R.drawable.ic_keyboard_return)
            button21View!!.setImageResource(R.drawable.ic_arrow_up_bold_outline)
            buttonEmoji!!.setImageResource(R.drawable.ic_emoticon_outline)
            buttonDelete!!.setImageResource(R.drawable.ic_backspace)

            // Black text for every key on light themes. A button added to the keyboard must also
            // be added to this list, the white list and the Malachite list, or it keeps a stale
            // colour when the theme changes.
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
            // Same API 23 guard as the light branch, using the white settings icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settingApp.foreground =
                    resources.getDrawable(R.drawable.ic_setting_white)
            }
            // Icons and the space background switch to their white variants for dark backgrounds.
            spaceButton!!.background = resources.getDrawable(R.drawable.ic_keyboard_space_white)
            button36View!!.setImageResource(R.drawable.ic_keyboard_return_white)
            button21View!!.setImageResource(R.drawable.ic_arrow_up_bold_outline_white)
            buttonEmoji!!.setImageResource(R.drawable.ic_emoticon_outline_white)
            buttonDelete!!.setImageResource(R.drawable.ic_backspace_white)

            // White is applied to every key first, so any dark theme without its own text colour
            // still ends up with readable text.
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

            // This override runs after the white pass and replaces it. Reordering the two would
            // leave the keys white. It only takes effect when "malachite_font" is also in the dark
            // theme list, because it is nested inside that branch.
            if (sessionManager!!.getSelectedTheme() == "malachite_font") {
                // resources.getColor is resolved once per key. The colour list again has to match
                // the full key list above.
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


}
