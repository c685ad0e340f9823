package com.teltator.sinhalakeyboard.Activitys

import android.os.AsyncTask
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import app.spans.prefs.KeyboardData
import com.teltator.sinhalakeyboard.Utils.MyEditText

import emoji.EmojiGridView
import emoji.KeyboardView2

import model.Suggestion

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URLEncoder

import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.params.HttpProtocolParams
import org.json.JSONArray

import adapter.SuggestionAdapter

class Translator : AppCompatActivity(), View.OnClickListener, TextToSpeech.OnInitListener {
    private var status = 0
    var inputConnection: InputConnection? = null
    lateinit var imageSpeak: ImageView

    lateinit var emojiAdapter: SuggestionAdapter
    private var encodedText: String? = null

    private var translateButton: Button? = null
    private var speakButton: Button? = null
    private var copyButton: Button? = null
    private var pasteButton: Button? = null
    private var clearButton: Button? = null
    private var shareButton: Button? = null
    private var swapButton: Button? = null
    private var emojiButton: Button? = null
    private var spaceButton: Button? = null
    private var enterButton: Button? = null

    var containerLayout: LinearLayout? = null
    var editText: MyEditText? = null
    lateinit var button_delete_layout: LinearLayout
    lateinit var changeKeyboardLag: Switch
    lateinit var HorizontalLayout: LinearLayoutManager
    var lastText: String = ""
    var selectedLanguage: String? = null

    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {
        override fun onBackspaceClicked(v: View) {
            // composingConnection must be set before a backspace click, or this throws.
            val connection = composingConnection!!
            // Only the key-down event is sent; the flags mark it as coming from a soft keyboard.
            connection.sendKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE))
        }
    }

    inner class EmojiClickListener : EmojiGridView.CandidatePanelListener {
        override fun onEmojiClicked(emojicon: Suggestion) {
            try {
                val connection = composingConnection!!
                // A cursor position of 1 puts the cursor just after the inserted emoji.
                connection.commitText(emojicon.getEmojiText(), 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class PopupListener() : KeyboardView2.OnPopupStateListener {
        override fun onPopupShown() {
            if (keyboardPopup!!.isShowing()) {

            }
        }

        override fun onPopupStateChanged(isVisible: Int) {

        }

    }

    private inner class TranslateTask : AsyncTask<String, Void, String> {
        constructor() {}

        override fun doInBackground(vararg params: String): String {
            var result = ""
            val client = DefaultHttpClient()
            val httpParams = client.getParams()
            val timeout = 10000
            // 10000 ms, so both connecting and waiting for data give up after 10 seconds.
            httpParams.setParameter("http.connection.timeout", timeout)
            httpParams.setParameter("http.socket.timeout", timeout)
            httpParams.setParameter("http.protocol.content-charset", "utf-8")
            HttpProtocolParams.setUserAgent(httpParams,
                    "AndroidTranslate/2.5.3 2.5.3 (gzip)")
            try {
                val request = HttpPost(
                        "https://translate.googleapis.com/translate_a/single?client=gtx&ie=UTF-8&oe=UTF-8&sl="
                                + KeyboardData.sourceLanguage() + "&tl=" + currentLanguage + "&dt=t&q="
                                + URLEncoder.encode(params[0], "UTF-8"))
                val response = client.execute(request)
                val `in` = response.getEntity().getContent()
                val reader = BufferedReader(
                        InputStreamReader(`in`, "utf-8"), 8)
                // Only the first line of the body is read, so the whole JSON reply must arrive on
                // one line.
                val res: String? = reader.readLine()
                Log.d("check response", "==>" + res)
                // The reply is nested JSON arrays; only the array at index 0 of the first element
                // is read here.
                val jsonArray = JSONArray(res!!).getJSONArray(0).getJSONArray(0)
                val size = jsonArray.length()
                for (i in 0 until size) {
                    if (i > 0) {
                        result = jsonArray.get(0).toString()
                    }
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Any failure, including a missing or malformed reply, is caught above and yields an
            // empty string.
            return result
        }

        override fun onPostExecute(result: String) {
            Log.d(logTag, "Result  $result")

            KeyboardData.reset()
            // Runs on the UI thread, so the view can be set directly; an empty result clears it.
            statusText!!.text = result
        }

        override fun onPreExecute() {
            KeyboardData.start()

        }
    }

    companion object
}
