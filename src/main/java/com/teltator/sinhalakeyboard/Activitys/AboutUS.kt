/*
 * A two-row list screen; the row index decides which extra Webview is launched with.
 */
package com.teltator.sinhalakeyboard.Activitys

import android.app.ListActivity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView

/** About and Privacy policy; each opens Webview with the extra that Webview reads. */
class AboutUS : ListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "About us"
        listAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, listOf("About", "Privacy policy"))
    }

    override fun onListItemClick(l: ListView, v: View?, position: Int, id: Long) {
        // Any position other than 0 picks Privacy. The chosen word is used as both the extra's key
        // and its value, and FoundationTest checks that each row makes Webview load a different
        // page.
        val extra = if (position == 0) "About" else "Privacy"
        startActivity(Intent(this, Webview::class.java).putExtra(extra, extra))
    }
}
