package com.teltator.sinhalakeyboard.Activitys

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.SuggestionAdapter
import com.teltator.sinhalakeyboard.R
import emoji.EmojiGridView
import models.Suggestion
import app.spans.prefs.KeyboardData
import yuku.ambilwarna.AmbilWarnaDialog

/**
 * Serves as the click listener for the keys and as the callback target for AmbilWarnaDialog colour
 * picks.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {

    //Button Initialization
    private var backspaceButton: Button? = null
    private var emojiButton: Button? = null

    private var focusButton: Button? = null
    /**
     * Reading either lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: SuggestionAdapter
    private lateinit var suggestionRecyclerView: RecyclerView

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

    /**
     * Holds "Sinhala", "abc" or "Sinhala_Shift"; each layout function sets it before relabelling
     * the keys.
     */
    private var currentLanguage = "Sinhala"
    private val textBuilder = StringBuilder()

    // Listener that commits the selected item to the input connection
    inner class CommitListener : EmojiGridView.CandidatePanelListener {
        override fun onCandidateSelected(suggestion: Suggestion?) {
            // Commit the selected item's text directly to the input connection
            if (suggestion != null) {
                try {
                    // A cursor position of 1 puts the cursor just after the committed text.
                    inputConnection!!.commitText(suggestion.text, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Turns the shared key views into a QWERTY grid. The number row is hidden, and only 10 + 9 + 7
     * keys get letters.
     */
    private fun showLowercaseLayout() {
        currentLanguage = "abc"
        // While the English layout is showing, the toggle's off text is the Sinhala label.
        changeKeyboardLag.textOff = getResources().getString(R.string.sinhala)


        // Shift key icon: white variant when the current name is in the list
        if (KeyboardData.layoutNames().contains(sessionManager!!.getName())) {
            button21View.setImageResource(R.drawable.ic_arrow_up_bold_outline_white)
        } else {
            button21View.setImageResource(R.drawable.ic_arrow_up_bold_outline)
        }

        // In this layout these slots carry no letter, so they are hidden rather than relabelled.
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

        // The a–l row has nine letters, so its tenth key is hidden.
        functionButton7!!.visibility = View.GONE


        asteriskButton!!.text = getResources().getString(R.string.z)
        functionButton9!!.text = getResources().getString(R.string.x)
        focusButton!!.text = getResources().getString(R.string.c)
        bottomButton!!.text = getResources().getString(R.string.v)
        drawerToggleButton!!.text = getResources().getString(R.string.b)
        equalsButton!!.text = getResources().getString(R.string.n)
        key28Button!!.text = getResources().getString(R.string.m)


        // These labels are literals, not string resources, so they are the same in every locale.
        abcToggle!!.text = "ABC"
        // The danda key has no lowercase counterpart and is hidden. showShiftLayout makes it
        // visible again.
        dandaButton!!.visibility = View.GONE
        functionButton14!!.text = "?123"
        commaButton!!.text = ","
        // The space key's label is a single space, so the key shows no visible text.
        spaceButton!!.text = " "
        key35Button!!.text = "."

    }


    /**
     * Asks for confirmation only when there is text to lose. An empty field gets a toast instead.
     * s is not used.
     */
    private fun onDeleteClicked(activity: MainActivity, s: View?) {
        if (editText.text.length > 0) {
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(activity)
            // Non-cancelable, so the dialog can only be closed with Yes or No. Back and outside
            // taps do not dismiss it.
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
     * Puts the shiftkey_* characters on the same views the lowercase layout uses, including the
     * digit row. Backspace and emoji also get character labels here.
     */
    private fun showShiftLayout() {
        currentLanguage = "Sinhala_Shift"

        // Shift key icon: white variant when the current name is in the list
        if (KeyboardData.layoutNames().contains(sessionManager!!.getName())) {
            button21View.setImageResource(R.drawable.ic_arrow_up_bold_white)
        } else {
            button21View.setImageResource(R.drawable.ic_arrow_up_bold)
        }

        // Only these two views are made visible here. Other views hidden by showLowercaseLayout
        // keep their visibility, so the result depends on which layout ran before.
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
        // emojiButton and extraButtonB take row-extra characters in this layout, even though the
        // lowercase layout hides them.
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
        functionButton14!!.text = getResources().getString(R.string.number)
        commaButton!!.text = getResources().getString(R.string.coma)
        // The space label is set explicitly, because the lowercase layout also writes to it.
        spaceButton!!.text = " "
        key35Button!!.text = "."


    }


    /**
     * The parameters only match the dialog's button callback and are ignored. The field is emptied
     * unconditionally.
     */
    private fun clearInput(dialogInterface: DialogInterface, i: Int) {

        editText.setText("")

    }


}
