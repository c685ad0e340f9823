package com.teltator.sinhalakeyboard.Activitys

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.teltator.sinhalakeyboard.R
import app.spans.prefs.KeyboardData
import app.spans.prefs.KeyboardLayout

/**
 * This activity receives click and text-to-speech init callbacks. The function shown here restyles
 * every keyboard key for the current theme, and it must run again after any theme change to
 * refresh them.
 */
class Translator : AppCompatActivity(), View.OnClickListener, TextToSpeech.OnInitListener {

    private lateinit var keyboardContainer: LinearLayout
    private lateinit var bottomBar: LinearLayout

    private lateinit var row1Button: Button
    private lateinit var row11Button: Button
    private lateinit var row21Button: Button
    
    private lateinit var btnHiddenC: Button
    private lateinit var emojiButton: ImageView
    private lateinit var abcKey: Button
    private lateinit var spaceButton: Button
    private lateinit var periodButton: Button
    private lateinit var commaButton: Button
    private lateinit var btnSinhalaKa: Button

    private lateinit var backspaceImage: ImageView
    private lateinit var imageArrowDown: ImageView
    private lateinit var arrowUpImage: ImageView

    private lateinit var backspaceButton: Button
    private lateinit var asteriskButton: Button
    private lateinit var atButton: Button
    private lateinit var apostropheButton: Button
    private lateinit var btnExclamation: Button
    private lateinit var btnDoubleQuote: Button
    private lateinit var btnColon: Button
    private lateinit var btnSemicolon: Button
    private lateinit var btnDivide: Button
    private lateinit var btnUnderscore: Button
    private lateinit var btnOpenParen: Button
    private lateinit var btnCloseParen: Button
    private lateinit var btnDegree: Button
    private lateinit var btnPercent: Button
    private lateinit var btnPlus: Button
    private lateinit var btnMinus: Button
    private lateinit var btnEquals: Button
    private lateinit var btnSlash: Button
    private lateinit var btnPipe: Button
    private lateinit var btnQuestion: Button
    private lateinit var btnLessThan: Button
    private lateinit var btnGreaterThan: Button
    private lateinit var btnCurlyOpen: Button
    private lateinit var btnDanda: Button
    private lateinit var btnDigit1: Button
    private lateinit var btnDigit2: Button
    private lateinit var btnDigit4: Button
    private lateinit var btnDigit5: Button
    private lateinit var btnDigit6: Button
    private lateinit var btnDigit7: Button
    private lateinit var btnDigit8: Button
    private lateinit var btnDigit9: Button
    private lateinit var btnDigit0: Button
    private lateinit var btnHash: Button
    private lateinit var btnDollar: Button
    private lateinit var ampersandButton: Button
    private lateinit var backButton: Button
    private lateinit var backspaceButton2: Button

    lateinit var recyclerSuggestions: RecyclerView

    // Applies the key backgrounds, icons and text colours of the selected theme.
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun applyKeyboardTheme(bgColor: Int, keyDrawable: Int, specialDrawable: Int, barColor: Int) {
        // Every view below must already be bound, because reading an unset lateinit property
        // throws UninitializedPropertyAccessException. Each view gets its own getDrawable call: a
        // Drawable holds one set of bounds and state, so one instance shared across keys would
        // draw at the wrong size or in the wrong pressed state.
        btnDigit1.background = resources.getDrawable(keyDrawable)
        btnDigit2.background = resources.getDrawable(keyDrawable)
        backButton.background = resources.getDrawable(keyDrawable)
        btnDigit4.background = resources.getDrawable(keyDrawable)
        btnDigit5.background = resources.getDrawable(keyDrawable)
        btnDigit6.background = resources.getDrawable(keyDrawable)
        btnDigit7.background = resources.getDrawable(keyDrawable)
        btnDigit8.background = resources.getDrawable(keyDrawable)
        btnDigit9.background = resources.getDrawable(keyDrawable)
        btnDigit0.background = resources.getDrawable(keyDrawable)
        atButton.background = resources.getDrawable(keyDrawable)
        btnHash.background = resources.getDrawable(keyDrawable)
        btnDollar.background = resources.getDrawable(keyDrawable)
        backspaceButton2.background = resources.getDrawable(keyDrawable)
        
        btnQuestion.background = resources.getDrawable(keyDrawable)
        ampersandButton.background = resources.getDrawable(keyDrawable)
        btnOpenParen.background = resources.getDrawable(keyDrawable)
        btnCloseParen.background = resources.getDrawable(keyDrawable)
        btnCurlyOpen.background = resources.getDrawable(keyDrawable)
        backspaceButton.background = resources.getDrawable(keyDrawable)
        
        btnExclamation.background = resources.getDrawable(keyDrawable)
        btnDoubleQuote.background = resources.getDrawable(keyDrawable)
        apostropheButton.background = resources.getDrawable(keyDrawable)
        btnColon.background = resources.getDrawable(keyDrawable)
        btnSemicolon.background = resources.getDrawable(keyDrawable)
        btnDegree.background = resources.getDrawable(keyDrawable)
        btnLessThan.background = resources.getDrawable(keyDrawable)
        btnGreaterThan.background = resources.getDrawable(keyDrawable)
        btnUnderscore.background = resources.getDrawable(keyDrawable)
        btnSlash.background = resources.getDrawable(keyDrawable)
        asteriskButton.background = resources.getDrawable(keyDrawable)
        btnMinus.background = resources.getDrawable(keyDrawable)
        btnPlus.background = resources.getDrawable(keyDrawable)
        btnDivide.background = resources.getDrawable(keyDrawable)
        btnPercent.background = resources.getDrawable(keyDrawable)
        btnEquals.background = resources.getDrawable(keyDrawable)
        btnPipe.background = resources.getDrawable(keyDrawable)
        btnDanda.background = resources.getDrawable(keyDrawable)
        
        // The comma, period, abc and Sinhala-ka keys use the special drawable, which sets them
        // apart from the ordinary character keys.
        btnSinhalaKa.background = resources.getDrawable(specialDrawable)
        commaButton.background = resources.getDrawable(specialDrawable)
        abcKey.background = resources.getDrawable(specialDrawable)
        periodButton.background = resources.getDrawable(specialDrawable)
        
        row1Button.background = resources.getDrawable(keyDrawable)
        row11Button.background = resources.getDrawable(keyDrawable)
        row21Button.background = resources.getDrawable(keyDrawable)
        btnHiddenC.background = resources.getDrawable(keyDrawable)
        
        // The emoji, delete, 36 and 21 layouts take the special drawable, while the 33 layout
        // takes the ordinary key drawable.
        getButtonEmojiLayout().background = resources.getDrawable(specialDrawable)
        getDeleteButtonLayout().background = resources.getDrawable(specialDrawable)
        getButton36Layout().background = resources.getDrawable(specialDrawable)
        getButton33Layout().background = resources.getDrawable(keyDrawable)
        getButton21Layout().background = resources.getDrawable(specialDrawable)

        // Only plain-colour themes repaint the container and bar, so for any other theme both keep
        // whatever background they already have. bgColor is used directly as a colour value, while
        // barColor is a resource id that has to be resolved through getColor first.
        if (getSessionManager().getTheme() in KeyboardData.plainColorThemes()) {
            keyboardContainer.setBackgroundColor(bgColor)
            bottomBar.setBackgroundColor(resources.getColor(barColor))
        }

        // The light and dark checks form an if/else-if. A theme in neither list gets no icon or
        // text-colour change, so the keys keep their previous colours. A theme listed in both is
        // treated as light.
        if (getSessionManager().getTheme() in KeyboardData.lightThemes()) {
            // The View.foreground setter exists only from API 23 (M). Below that, the settings
            // icon is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getSettingApp().foreground = resources.getDrawable(R.drawable.ic_setting_black)
            }
            // The space key never receives keyDrawable. Its background is chosen only here and in
            // the dark branch, so for other themes it keeps its earlier background.
            spaceButton.background = resources.getDrawable(R.drawable.ic_keyboard_space)
            // These are ImageViews with no text, so the theme changes their icon resource instead
            // of a text colour.
            imageArrowDown.setImageResource(R.drawable.ic_keyboard_return)
            arrowUpImage.setImageResource(R.drawable.ic_arrow_up_bold_outline)
            emojiButton.setImageResource(R.drawable.ic_emoticon_outline)
            backspaceImage.setImageResource(R.drawable.ic_backspace)

            // This list must cover the same keys as the background assignments above, plus
            // spaceButton. Any key left out keeps the text colour of the previously applied theme.
            var textColor = Color.BLACK
            btnDigit1.setTextColor(textColor)
            btnDigit2.setTextColor(textColor)
            backButton.setTextColor(textColor)
            btnDigit4.setTextColor(textColor)
            btnDigit5.setTextColor(textColor)
            btnDigit6.setTextColor(textColor)
            btnDigit7.setTextColor(textColor)
            btnDigit8.setTextColor(textColor)
            btnDigit9.setTextColor(textColor)
            btnDigit0.setTextColor(textColor)
            atButton.setTextColor(textColor)
            btnHash.setTextColor(textColor)
            btnDollar.setTextColor(textColor)
            backspaceButton2.setTextColor(textColor)
            btnQuestion.setTextColor(textColor)
            ampersandButton.setTextColor(textColor)
            btnOpenParen.setTextColor(textColor)
            btnCloseParen.setTextColor(textColor)
            btnCurlyOpen.setTextColor(textColor)
            backspaceButton.setTextColor(textColor)
            btnExclamation.setTextColor(textColor)
            btnDoubleQuote.setTextColor(textColor)
            apostropheButton.setTextColor(textColor)
            btnColon.setTextColor(textColor)
            btnSemicolon.setTextColor(textColor)
            btnDegree.setTextColor(textColor)
            btnLessThan.setTextColor(textColor)
            btnGreaterThan.setTextColor(textColor)
            btnUnderscore.setTextColor(textColor)
            btnSlash.setTextColor(textColor)
            asteriskButton.setTextColor(textColor)
            btnMinus.setTextColor(textColor)
            btnPlus.setTextColor(textColor)
            btnDivide.setTextColor(textColor)
            btnPercent.setTextColor(textColor)
            btnEquals.setTextColor(textColor)
            btnPipe.setTextColor(textColor)
            btnDanda.setTextColor(textColor)
            btnSinhalaKa.setTextColor(textColor)
            commaButton.setTextColor(textColor)
            spaceButton.setTextColor(textColor)
            abcKey.setTextColor(textColor)
            periodButton.setTextColor(textColor)
            row1Button.setTextColor(textColor)
            row11Button.setTextColor(textColor)
            row21Button.setTextColor(textColor)
            btnHiddenC.setTextColor(textColor)
        } else if (getSessionManager().getTheme() in KeyboardData.darkThemes()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getSettingApp().foreground = resources.getDrawable(R.drawable.ic_setting_white)
            }
            spaceButton.background = resources.getDrawable(R.drawable.ic_keyboard_space_white)
            imageArrowDown.setImageResource(R.drawable.ic_keyboard_return_white)
            arrowUpImage.setImageResource(R.drawable.ic_arrow_up_bold_outline_white)
            emojiButton.setImageResource(R.drawable.ic_emoticon_outline_white)
            backspaceImage.setImageResource(R.drawable.ic_backspace_white)

            // White is the default text colour for dark themes. The one exception, handled next,
            // replaces it with a resource colour.
            var textColor = Color.WHITE
            // This override is reached only when "malachite_font" is in darkThemes(). Otherwise
            // that theme gets black or unchanged text.
            if (getSessionManager().getTheme() == "malachite_font") {
                textColor = resources.getColor(R.color.Malachite)
            }

            // This list must stay identical to the light-theme list. Otherwise switching between
            // light and dark themes leaves some keys in the old colour.
            btnDigit1.setTextColor(textColor)
            btnDigit2.setTextColor(textColor)
            backButton.setTextColor(textColor)
            btnDigit4.setTextColor(textColor)
            btnDigit5.setTextColor(textColor)
            btnDigit6.setTextColor(textColor)
            btnDigit7.setTextColor(textColor)
            btnDigit8.setTextColor(textColor)
            btnDigit9.setTextColor(textColor)
            btnDigit0.setTextColor(textColor)
            atButton.setTextColor(textColor)
            btnHash.setTextColor(textColor)
            btnDollar.setTextColor(textColor)
            backspaceButton2.setTextColor(textColor)
            btnQuestion.setTextColor(textColor)
            ampersandButton.setTextColor(textColor)
            btnOpenParen.setTextColor(textColor)
            btnCloseParen.setTextColor(textColor)
            btnCurlyOpen.setTextColor(textColor)
            backspaceButton.setTextColor(textColor)
            btnExclamation.setTextColor(textColor)
            btnDoubleQuote.setTextColor(textColor)
            apostropheButton.setTextColor(textColor)
            btnColon.setTextColor(textColor)
            btnSemicolon.setTextColor(textColor)
            btnDegree.setTextColor(textColor)
            btnLessThan.setTextColor(textColor)
            btnGreaterThan.setTextColor(textColor)
            btnUnderscore.setTextColor(textColor)
            btnSlash.setTextColor(textColor)
            asteriskButton.setTextColor(textColor)
            btnMinus.setTextColor(textColor)
            btnPlus.setTextColor(textColor)
            btnDivide.setTextColor(textColor)
            btnPercent.setTextColor(textColor)
            btnEquals.setTextColor(textColor)
            btnPipe.setTextColor(textColor)
            btnDanda.setTextColor(textColor)
            btnSinhalaKa.setTextColor(textColor)
            commaButton.setTextColor(textColor)
            spaceButton.setTextColor(textColor)
            abcKey.setTextColor(textColor)
            periodButton.setTextColor(textColor)
            row1Button.setTextColor(textColor)
            row11Button.setTextColor(textColor)
            row21Button.setTextColor(textColor)
            btnHiddenC.setTextColor(textColor)
        }
    }
}
