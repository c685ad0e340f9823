/*
 * Shows one of two web pages in a WebView, chosen by intent extras: "About" wins, and "Privacy" is
 * used only when "About" is absent. A progress dialog opens before loading and is dismissed when a
 * page finishes. Errors show a toast plus an alert dialog, and clicked links stay in the same
 * view.
 */
package com.teltator.sinhalakeyboard.Activitys

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.teltator.sinhalakeyboard.R

class Webview : Activity() {
    private lateinit var webView: WebView
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.webview)
        title = "Privacy/Policy"
        // Only the presence of each extra matters; their string values are never read.
        val aboutExtra = getIntent().getStringExtra("About")
        val privacyExtra = getIntent().getStringExtra("Privacy")
        this.webView = findViewById(R.id.webview)
        this.webView.getSettings().setJavaScriptEnabled(true)
        // SCROLLBARS_OUTSIDE_OVERLAY
        this.webView.setScrollBarStyle(33554432)
        val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
        progressDialog = ProgressDialog.show(this, "Privacy/Policy", "Loading...")
        this.webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss()
                }
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // 0 is Toast.LENGTH_SHORT; one AlertDialog instance is reused, its title and
                // message overwritten on each error.
                Toast.makeText(getApplicationContext(), "Oh no! " + description, 0).show()
                alertDialog.setTitle("Error")
                alertDialog.setMessage(description)
                alertDialog.show()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                // Returning true after loadUrl marks the navigation as handled, keeping it inside
                // this WebView.
                return true
            }
        })
        if (aboutExtra != null) {
            this.webView.loadUrl("http://www.developer.example")
        } else if (privacyExtra != null) {
            this.webView.loadUrl("https://sites.google.com/view/exampleprivacypolicy")
        }
    }
}
