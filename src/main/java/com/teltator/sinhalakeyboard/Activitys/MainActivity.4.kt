package com.teltator.sinhalakeyboard.Activitys

import android.graphics.Rect
import android.graphics.Typeface
import android.text.Spannable
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdView
import com.teltator.sinhalakeyboard.R

import emoji.EmojiGridView
import emoji.KeyboardView2
import model.Suggestion
import app.spans.prefs.CustomTypefaceSpan
import yuku.ambilwarna.AmbilWarnaDialog

class MainActivity: AppCompatActivity(), View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener{

    private var button: Button? = null
    private var ad: z1.a_2? = null
    lateinit var adView: AdView
    private var currentText: String = ""

    companion object{
        private var anchorRect: Rect? = null

        /**
         * Each apply*Font function follows the same steps. It copies the editor text, spans the
         * stored selection with one asset font, then writes the result back. They differ only in
         * the font file.
         */
        private fun applyNorasiFont(activity: MainActivity, view: View) {
            val myEditor = getEditText()!!
            activity.setSpannableText(myEditor.text as Spannable)

            val tf = Typeface.createFromAsset(activity.assets, "fonts/Norasi.ttf")
            val customtffont = CustomTypefaceSpan("", tf)

            // SPAN_INCLUSIVE_INCLUSIVE lets text typed at either edge take the font. With an empty
            // selection (start == end) the span starts zero-length and grows as text is typed at
            // that point.
            activity.previewText!!.setSpan(
                customtffont,
                activity.selectionStart,
                activity.selectionEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            // setText moves the cursor, so the stored range is selected again on the next line.
            getEditText()!!.setText(activity.previewText)
            getEditText()!!.setSelection(activity.selectionStart, activity.selectionEnd)
        }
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

    }

    private var selectionStart = 0
    private var selectionEnd = 0

    /**
     * Commits a chosen suggestion at the cursor. A null suggestion is ignored. A null
     * inputConnection throws, and the throw is caught and printed.
     */
    inner class CommitListener : EmojiGridView.CandidatePanelListener {
        override fun onCandidateSelected(s: Suggestion?) {
            if (s != null) {
                try {
                    val InputConnection = inputConnection
                    // A cursor position of 1 places the cursor just after the committed text.
                    InputConnection!!.commitText(
                        s.getText(),
                        1
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Unlike the commit path, this has no catch, so a null inputConnection throws to the caller.
     */
    inner class BackspaceListener : KeyboardView2.OnKeyClickListener {
        override fun onBackspaceClick(v: View) {
            val InputConnection = inputConnection
            // Only a key-down for DEL is sent. The zeros are the down/event times, repeat count,
            // meta state, device id and scan code. FLAG_KEEP_TOUCH_MODE stops the key from taking
            // the view out of touch mode.
            InputConnection!!.sendKeyEvent(
                KeyEvent(
                    0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                )
            )
        }
    }

    inner class PopupStateListener : KeyboardView2.OnPopupStateListener {
        override fun onPopupIndexChanged(index: Int) {
        }

        override fun onPopupDismissed() {
            candidatePopup.isShowing
        }
    }

    private fun showFontPopup(view:View) {
        try {
            // Inflate the font list layout
            val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // With a null root, layout params on the XML root are ignored. The popup's size comes
            // only from the WRAP_CONTENT values below.
            val layout: View = inflater.inflate(R.layout.fontlist,null)

            // Creating the PopupWindow
            popupWindow = PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true)
            // anchorRect lives in the companion object and must be set before this runs. If it is
            // null, the throw is caught below and no popup appears. The popup's top-left is placed
            // 550 px above the anchor's top edge.
            popupWindow!!.showAtLocation(view,
                Gravity.TOP or Gravity.LEFT,
                anchorRect!!.left,
                anchorRect!!.top - 550)
            // The selection is captured once, when the popup opens. Every font entry later styles
            // this stored range, not the selection at click time.
            selectionStart=getEditText()!!.selectionStart
            selectionEnd=getEditText()!!.selectionEnd
            getEditText()!!.setSelection(selectionStart, selectionEnd)

            var Universe=layout.findViewById<View>(R.id.universetxt) as TextView
            // Each entry is drawn in its own font as a preview. A missing asset throws here, after
            // the popup is already showing. The entries after that point then have no click
            // handler.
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

            manorah.setOnClickListener { view -> applyManorahFont(
                this,
                view
            ) }
            sabuyDee.setOnClickListener { view -> applySabuyDeeFont(
                this,
                view
            ) }

            circulr.setOnClickListener { view -> applyCircularFont(
                this,
                view
            ) }


            // A view keeps only one click listener, so this replaces the one set on BangLi above.
            // BangLi clicks go to applyBangLiFont2.
            BangLi.setOnClickListener { view -> applyBangLiFont2(
                this,
                view
            ) }

            // Restores the captured range in case showing the popup disturbed it.
            getEditText()!!.setSelection(selectionStart, selectionEnd)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the candidate popup over linearLayout, then attaches the commit, backspace and
     * popup-state listeners.
     */
    private fun setUpKeyboardHandlers() {
        candidatePopup = KeyboardView2(linearLayout, this)
        candidatePopup.prepare()

        candidatePopup.setUp()
        candidatePopup.setCandidateListener(CommitListener())
        candidatePopup.setOnKeyClickListener(BackspaceListener())
        candidatePopup.setOnPopupStateListener(PopupStateListener())
    }
}
