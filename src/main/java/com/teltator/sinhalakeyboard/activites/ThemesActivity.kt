/*
 * Builds the 23 names once per activity and shows them as single-choice rows, with the stored
 * theme pre-checked. A tap writes the name through KeyboardLayout and closes the screen. Because
 * the stored value is one of these same strings, its index in the list is its row.
 */
package com.teltator.sinhalakeyboard.activites

import android.app.ListActivity
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import app.spans.prefs.KeyboardData
import app.spans.prefs.KeyboardLayout

/**
 * Lists the keyboard themes, the plain colours first and then the images; a pick is stored as
 * the keyboard theme and the screen closes.
 */
class ThemesActivity : ListActivity() {
    private val themes = KeyboardData.getColorThemes() + KeyboardData.getThemes()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Themes"
        listAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, themes)
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        // If the stored name is not in the list, indexOf returns -1, which matches no row.
        listView.setItemChecked(themes.indexOf(KeyboardLayout(this).getTheme()), true)
    }

    override fun onListItemClick(l: ListView, v: View?, position: Int, id: Long) {
        // The position indexes themes directly because the adapter was built from this same list
        // in the same order.
        KeyboardLayout(this).setTheme(themes[position])
        Toast.makeText(this, "Theme applied", Toast.LENGTH_SHORT).show()
        finish()
    }
}
