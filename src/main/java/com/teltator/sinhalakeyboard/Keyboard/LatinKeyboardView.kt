/*
 * Adds custom drawing on top of the standard KeyboardView. onDraw first lets the superclass draw.
 * It then paints small hint text on keys whose labels match the key_1..key_0 string resources.
 * Finally, it picks a pair of key backgrounds from the stored theme name and calls drawKeys.
 * drawKeys repaints the icon keys, then the keys with codes -2 and 46, and draws their labels
 * through drawKeyLabel. drawKeyLabel reads sessionManager, which onDraw rebuilds on every draw, so
 * label drawing depends on onDraw having run first. A long press on the cancel key sends code -100
 * to the action listener.
 */
package com.teltator.sinhalakeyboard.Keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet
import android.util.Log
import android.view.inputmethod.InputMethodSubtype
import app.spans.prefs.KeyboardData
import app.spans.prefs.KeyboardLayout
import arrays.ThemeUtils
import com.teltator.sinhalakeyboard.R
import ime.LanguageKeyboard
import java.lang.reflect.Field

class LatinKeyboardView(context: Context?, attrs: AttributeSet?) : KeyboardView(context, attrs) {
    /**
     * Assigned in every onDraw. Reading it before the first draw throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var sessionManager: KeyboardLayout


    /**
     * Loads the drawable and gives it the key's current state, unless the key's first code is 0.
     * It then stretches the drawable to the key's rectangle and paints it.
     */
    private fun drawKeyDrawable(drawableId: Int, canvas: Canvas, key: Keyboard.Key) {
        val keyBackground = context.resources.getDrawable(drawableId)
        val drawableState = key.currentDrawableState
        if (key.codes[0] != 0) {
            keyBackground.state = drawableState
        }
        val left = key.x
        val top = key.y
        val right = left + key.width
        val bottom = top + key.height
        keyBackground.setBounds(left, top, right, bottom)
        keyBackground.draw(canvas)
    }

    @SuppressLint("DiscouragedPrivateApi")
    private fun drawKeyLabel(canvas: Canvas, key: Keyboard.Key) {
        val bounds = Rect()
        val paintForeground = Paint()
        paintForeground.textAlign = Paint.Align.CENTER
        paintForeground.isAntiAlias = true

        val keyboardData = KeyboardData
        if (ThemeUtils.matches(keyboardData.blackThemeName, sessionManager.themeName)) {
            paintForeground.color = 0xFF000000.toInt()
        } else if (ThemeUtils.matches(keyboardData.whiteThemeName, sessionManager.themeName)) {
            paintForeground.color = 0xFFFFFFFF.toInt()
        }

        val label = key.label
        label?.let {
            if ((it.length > 1) && (key.codes.size < 2)) {
                var labelTextSize = 24
                try {
                    val labelTextSizeField: Field = KeyboardView::class.java.getDeclaredField("mLabelTextSize")
                    labelTextSizeField.isAccessible = true
                    labelTextSize = 24
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                paintForeground.textSize = labelTextSize.toFloat()
                paintForeground.typeface = Typeface.DEFAULT_BOLD
            }
            else {
                try {
                    val labelTextSizeField: Field = KeyboardView::class.java.getDeclaredField("mLabelTextSize")
                    labelTextSizeField.isAccessible = true
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                val fontSize = resources.getDimension(R.dimen.key_size_paint)
                paintForeground.textSize = fontSize
                paintForeground.typeface = Typeface.DEFAULT
            }
            // The text bounds are measured so the label can be centered vertically.
            paintForeground.getTextBounds(it.toString(), 0, it.toString().length, bounds)
            // The baseline sits half the text height below the key's center. For example, with key
            // y=100, height=80 and a text bound height of 30, the baseline is 100+40+15=155.
            canvas.drawText(it.toString(), (key.x + key.width / 2).toFloat(), ((key.y + key.height / 2 + bounds.height() / 2).toFloat()), paintForeground)
        } ?: run {
            // A key with no label gets its icon centered. For example, with key x=0, width=100 and
            // an icon width of 40, the icon spans x from 30 to 70.
            key.icon?.let {
                it.setBounds((key.x + (key.width - it.getIntrinsicWidth()) / 2),
                        (key.y + (key.height - key.icon.getIntrinsicHeight()) / 2),
                        (key.x + (key.width - key.icon.getIntrinsicWidth()) / 2) + key.icon.getIntrinsicWidth(),
                        (key.y + (key.height - key.icon.getIntrinsicHeight()) / 2) + key.icon.getIntrinsicHeight())
                key.icon.draw(canvas)
            }
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A light gray Paint for the number hints, center-aligned so that the x coordinate is the
        // middle of the text.
        val numbers_paint = Paint().apply {
            textAlign = Paint.Align.CENTER
            textSize = 28f
            color = Color.LTGRAY
            isAntiAlias = true
        }
        // A new KeyboardLayout is created on every draw, so a theme saved elsewhere is picked up
        // on the next redraw.
        sessionManager = (KeyboardLayout(getContext()))

        val keys = keyboard.keys
        for (key in keys) {
            if(key.label != null) {

                // Maps each matching label to the string resource drawn as its hint. A label that
                // matches none of them yields (null, null), and nothing is drawn for that key.
                val (value, number) = if (key.label == context.resources.getString(R.string.key_1)) {
                    Pair(R.string.one, key.label)
                } else if (key.label == context.resources.getString(R.string.key_2)) {
                    Pair(R.string.two, key.label)
                } else if (key.label == context.resources.getString(R.string.key_3)) {
                    Pair(R.string.there, key.label)
                } else if (key.label == context.resources.getString(R.string.key_4)) {
                    Pair(R.string.four, key.label)
                } else if (key.label == context.resources.getString(R.string.key_5)) {
                    Pair(R.string.five, key.label)
                } else if (key.label == context.resources.getString(R.string.key_6)) {
                    Pair(R.string.six, key.label)
                } else if (key.label == context.resources.getString(R.string.key_7)) {
                    Pair(R.string.seven, key.label)
                } else if (key.label == context.resources.getString(R.string.key_8)) {
                    Pair(R.string.eight, key.label)
                } else if (key.label == context.resources.getString(R.string.key_9)) {
                    Pair(R.string.nine, key.label)
                } else if (key.label == context.resources.getString(R.string.key_0)) {
                    Pair(R.string.zero, key.label)
                } else {
                    Pair(null, null)
                }
                when {
                    value == null -> {

                    }
                    number == context.resources.getString(R.string.key_1) -> {
                        // The hint is centered 25 px left of the key's right edge and has its
                        // baseline 40 px below the key's top. For example, with key x=0, width=100
                        // and y=0, the text is centered at (75, 40).
                        canvas.drawText(context.resources.getString(value), key.x.toFloat() + (key.width - 25), key.y.toFloat() + 40f, numbers_paint)
                    }
                    number == context.resources.getString(R.string.key_2) -> {
                        canvas.drawText(context.resources.getString(value), key.x.toFloat() + (key.width - 25), key.y.toFloat() + 40f, numbers_paint)
                    }
                    number == context.resources.getString(R.string.key_3) -> {
                        canvas.drawText(context.resources.getString(value), key.x.toFloat() + (key.width - 25), key.y.toFloat() + 40f, numbers_paint)
                    }
                    number == context.resources.getString(R.string.key_4) -> {
                        canvas.drawText(context.resources.getString(value), key.x.toFloat() + (key.width - 25), key.y.toFloat() + 40f, numbers_paint)
                    }
                    number == context.resources.getString(R.string.key_5) -> {
                        canvas.drawText(context.resources.getString(value), key.x.toFloat() + (key.width - 25), key.y.toFloat() + 40f, numbers_paint)
                    }
                    number == context.resources.getString(R.string.key_6) -> {
                        canvas.drawText(context.resources.getString(value), key.x.toFloat() + (key.width - 25), key.y.toFloat() + 40f, numbers_paint)
                    }
                    number == context.resources.getString(R.string.key_7) -> {
                        canvas.drawText(context.resources.getString(value), key.x.toFloat() + (key.width - 25), key.y.toFloat() + 40f, numbers_paint)
                    }
                    number == context.resources.getString(R.string.key_8) -> {
                        canvas.drawText(context.resources.getString(value), key.x.toFloat() + (key.width - 25), key.y.toFloat() + 40f, numbers_paint)
                    }
                    number == context.resources.getString(R.string.key_9) -> {
                        canvas.drawText(context.resources.getString(value), key.x.toFloat() + (key.width - 25), key.y.toFloat() + 40f, numbers_paint)
                    }
                    number == context.resources.getString(R.string.key_0) -> {
                        canvas.drawText(context.resources.getString(value), key.x.toFloat() + (key.width - 25), key.y.toFloat() + 40f, numbers_paint)
                    }
                }
            }
        }
        // Any theme name not listed here adds no extra drawing, so the superclass rendering stays
        // as it is. The first drawable goes to the space key and the second to the other repainted
        // keys.
        when (sessionManager.themeName) {
            "white" -> drawKeys(keys, canvas, R.drawable.key_background_new, R.drawable.key_background_special_key)
            "black" -> drawKeys(keys, canvas, R.drawable.theme_black, R.drawable.key_normal_black_color_special)
            "wild_watermelon" -> drawKeys(keys, canvas, R.drawable.key_theme_watermelon, R.drawable.key_theme_watermelon_special)
            "west_side" -> drawKeys(keys, canvas, R.drawable.key_theme_westside, R.drawable.key_theme_westside_special)
            "purple_heart" -> drawKeys(keys, canvas, R.drawable.key_theme_purpleheart, R.drawable.key_theme_purpleheart_special)
            "malachite" -> drawKeys(keys, canvas, R.drawable.key_theme_malachite, R.drawable.key_theme_malachite_special)
            "malachite_font" -> drawKeys(keys, canvas, R.drawable.key_theme_malachite_font, R.drawable.key_theme_malachite_font_special)
            "lipstick" -> drawKeys(keys, canvas, R.drawable.key_theme_lipstick, R.drawable.key_theme_lipstick_special)
            "coral_red" -> drawKeys(keys, canvas, R.drawable.key_theme_coralred, R.drawable.key_theme_coralred_special)
            "back_westside" -> drawKeys(keys, canvas, R.drawable.key_theme_back_westside, R.drawable.key_theme_back_westside_special)
            "caribbean_green" -> drawKeys(keys, canvas, R.drawable.key_theme_caribbean_green, R.drawable.key_theme_caribbean_green_special)
        }

    }

    override fun onLongPress(key: Keyboard.Key): Boolean {
        // A long press on a key whose first code is KEYCODE_CANCEL sends -100 with null codes and
        // consumes the event. Every other key gets the default long-press handling.
        return if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            onKeyboardActionListener.onKey(-100, null)
            true
        } else super.onLongPress(key)
    }


    fun setSubtypeOnSpaceKey(subtype: InputMethodSubtype?) {
        // The current keyboard must be a LanguageKeyboard
        (this.keyboard as LanguageKeyboard)
        // Marks every key as needing a redraw, so onDraw runs again.
        invalidateAllKeys()
    }

    /**
     * Works in two passes over all keys. The first pass covers keys with icons: the space key (32)
     * gets the drawable background and every other icon key gets keyslabel. The icon is then
     * centered on top so that the background does not cover it.
     */
    private fun drawKeys(keys: MutableList<Keyboard.Key>, canvas: Canvas, drawable: Int, keyslabel: Int) {
        for (key in keys) {
            if (key.icon != null) {
                Log.e("KEY", "Drawing key with code " + key.codes[0])
                when (key.codes[0]) {
                    32 -> {
                        drawKeyDrawable(drawable, canvas, key)
                    }
                    else -> {
                        drawKeyDrawable(keyslabel, canvas, key)

                    }
                }
                key.icon.setBounds(key.x + (key.width - key.icon.intrinsicWidth) / 2,
                        key.y + (key.height - key.icon.intrinsicHeight) / 2,
                        key.x + (key.width - key.icon.intrinsicWidth) / 2 + key.icon.intrinsicWidth,
                        key.y + (key.height - key.icon.intrinsicHeight) / 2 + key.icon.intrinsicHeight)
                key.icon.draw(canvas)


            }
        }
        // The second pass runs after every icon has been drawn. Keys with codes -2 and 46 get the
        // keyslabel background and their label. A key that has an icon and one of these codes is
        // painted in both passes.
        for (key in keys) {
            when (key.codes[0]) {
                -2, 46 -> {


                    drawKeyDrawable(keyslabel, canvas, key)
                    drawKeyLabel(canvas, key)


                }
            }
        }

    }

    companion object
}
