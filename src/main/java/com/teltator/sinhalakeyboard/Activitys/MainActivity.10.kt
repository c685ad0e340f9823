package com.teltator.sinhalakeyboard.Activitys

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.AsyncTask
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import clipboard.ClipboardAdapter
import com.teltator.sinhalakeyboard.R
import com.teltator.sinhalakeyboard.Utils.MyEditText
import models.Suggestion
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.params.HttpParams
import org.apache.http.params.HttpProtocolParams
import org.json.JSONArray
import app.spans.prefs.KeyboardData
import views.EmojiGridView
import views.KeyboardView2
import yuku.ambilwarna.AmbilWarnaDialog
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URLEncoder

// This file shows one part of the MainActivity class: the theme handling, the
// listener inner classes, the translation task and the companion helpers.
// Members of the class used here but declared in other parts:
//   private fun applyKeyTheme(color: Int, keyBackground: Int, specialKeyBackground: Int, specialKeyColor: Int)
//   val sharedPref: KeyboardLayout
//   val status: String
//   val candidatesContainer: LinearLayout?
//   val guj: LinearLayout?
//   fun getInputConnection(): InputConnection?
//   fun getCandidatePopup(): KeyboardView2
class MainActivity : AppCompatActivity(), View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var editText: MyEditText
        private var anchorRect: Rect? = null

        @SuppressLint("StaticFieldLeak")
        fun getViewBounds(anchor: View?): Rect? {
            val coordinate = IntArray(2) // x, y
            anchor ?: return null
            try {
                anchor.getLocationOnScreen(coordinate)
            } catch (e: NullPointerException) {
                return null
            }
            // A new Rect is made on every call and also kept in anchorRect, so earlier callers
            // keep their own copy.
            anchorRect = Rect()
            anchorRect!!.left = coordinate[0]
            anchorRect!!.top = coordinate[1]
            anchorRect!!.right = anchorRect!!.left + anchor.width
            anchorRect!!.bottom = anchorRect!!.top + anchor.height

            return anchorRect
        }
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

    lateinit var button36Layout: LinearLayout

    fun applyTheme() {
        val keyboardBackgroundColor: Int
        val keyBackground: Int
        val specialKeyBackground: Int
        val specialKeyMaskColor: Int

        // Each branch compares the stored theme name, and any unknown name falls through to the
        // transparent default. The first value is a resolved color, while the last is a color
        // resource id passed on as is.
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
            guj!!.setBackgroundResource(
                resources.getIdentifier(
                    sharedPref.getTheme(), "drawable",
                    packageName
                )
            )
            candidatesContainer!!.setBackgroundDrawable(resources.getDrawable(R.drawable.key_background_new))
        }
    }



    /**
     * Create a listener for committing the selected candidate to the editor.
     */
    internal inner class CommitListener : EmojiGridView.CandidatePanelListener {

        override fun onCandidateSelected(selected: Suggestion?) {
            // A null selection commits nothing.
            if (selected != null) {
                try {
                    // newCursorPosition 1 puts the cursor after the committed word. A null input
                    // connection throws through the !! and is caught below, so the selection is
                    // dropped.
                    getInputConnection()!!.commitText(selected.getWord(), 1)
                } catch (e: Exception) {

                    e.printStackTrace()
                }
            }

        }
    }

    internal inner class PopupStateListener : KeyboardView2.OnPopupStateListener {

        override fun onPopupIndexChanged(index: Int) {}

        override fun onPopupDismissed() {
            if (!getCandidatePopup().isShowing) {
            }
        }
    }

    internal inner class BackspaceListener : KeyboardView2.OnKeyClickListener {

        override fun onBackspaceClick(view: View) {
            // This needs an active input connection; a null one throws at the !! and nothing here
            // catches it.
            val ic = getInputConnection()
            // The flags mark the event as coming from the soft keyboard and keep the view in touch
            // mode.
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
     * Translates the given text to English and stores the result in [KeyboardData].
     */
    private inner class TranslateTask : AsyncTask<String, Void, String>() {

        override fun doInBackground(vararg params: String): String {
            var result = ""
            val client = DefaultHttpClient()
            val httpParams: HttpParams = client.params
            // 10000 ms applies separately to the connect phase and to each socket read, so a
            // stalled request fails after about 10 s in either phase.
            val timeout = 10000
            httpParams.setParameter("http.connection.timeout", timeout)
            httpParams.setParameter("http.socket.timeout", timeout)
            httpParams.setParameter("http.protocol.content-charset", "utf-8")
            HttpProtocolParams.setUserAgent(httpParams, "AndroidTranslate/2.5.3 2.5.3 (gzip)")
            try {
                val content: InputStream = client.execute(
                    HttpPost(
                        "https://translate.googleapis.com/translate_a/single?client=gtx&ie=UTF-8&oe=UTF-8&sl="
                                + KeyboardData.getSourceLanguage() + "&tl=en&dt=t&q=" + URLEncoder.encode(params[0], "UTF-8")
                    )
                ).entity.content
                val reader = InputStreamReader(content, "utf-8")
                // Only the first line of the body is read, through an 8-character buffer. If the
                // body is empty, the line is null and the !! throws; the catch below handles it
                // and the result stays empty.
                val line: String? = BufferedReader(reader, 8).readLine()
                Log.d("check response", "==>" + line)
                // The first line of the response is a nested JSON array; the translated segments
                // sit in the first element of its first element.
                val jsonArray = JSONArray(line!!).getJSONArray(0).getJSONArray(0)
                for (i in 0 until jsonArray.length()) {
                    if (i > 0) {
                        result = jsonArray.get(0).toString()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Any network, timeout or parse failure returns the empty string, so onPostExecute
            // still runs and sees "" rather than an exception.
            return result
        }

        /**
         * Runs on the main thread after doInBackground. The loading indicator is always hidden and
         * the translate count always goes up by one, even when the result is empty.
         */
        override fun onPostExecute(result: String) {
            Log.d(this@MainActivity.status, "Result  " + result)
            KeyboardData.hideLoading()
            KeyboardData.setTranslatedText(result)
            KeyboardData.setTranslateCount(KeyboardData.getTranslateCount() + 1)
        }

        /**
         * Runs on the main thread before doInBackground, so the context is set and the loading
         * indicator is shown before the request starts.
         */
        override fun onPreExecute() {
            KeyboardData.setContext(applicationContext)
            KeyboardData.showLoading()
        }
    }

}
