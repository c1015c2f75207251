package com.stock.blackstock.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.songbai.apparms.widget.TitleBar
import com.stock.blackstock.AppJs
import com.stock.blackstock.R

/**
 * Shows the "url" extra with AppJs as the page's JavaScript bridge; the title bar shows the "title" extra.
 */
class WebActivity : AppCompatActivity() {
    lateinit var titleBar: TitleBar
    private lateinit var webView: WebView
    private var forbidBackPress = 0
    private var pictureCallback = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        titleBar = findViewById(R.id.titleBar)
        titleBar.setTitle(intent.getStringExtra("title") ?: "")
        titleBar.visibility = if (intent.getBooleanExtra(EX_HAS_TITLE_BAR, true)) View.VISIBLE else View.GONE
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(AppJs(this), "AppJs")
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    fun updateTitleText(text: String) {
        titleBar.setTitle(text)
    }

    /**
     * While 1, the system back key does nothing.
     */
    fun setShouldForbidBackPress(forbid: Int) {
        forbidBackPress = forbid
    }

    /**
     * Takes a picture with the camera and hands its path to the page's callbackMethod.
     */
    fun takePortraitPicture(callbackMethod: String) {
        runOnUiThread {
            pictureCallback = callbackMethod
            PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).maxSelectNum(1).forResult(REQ_PICTURE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_PICTURE && resultCode == Activity.RESULT_OK) {
            val path = PictureSelector.obtainMultipleResult(data).firstOrNull()?.path ?: return
            webView.loadUrl("javascript:$pictureCallback('$path')")
        }
    }

    override fun onBackPressed() {
        if (forbidBackPress == 1) return
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    companion object {
        const val EX_HAS_TITLE_BAR = "has_title_bar"
        private const val REQ_PICTURE = 909
    }
}
