/*
 * Shows one web page in a WebView. The address comes from the intent's "WEB_URL" extra or a fixed
 * default, and it goes through ApiConfig.webUrl before loading. The back key walks page history
 * before leaving the activity.
 */
package garratix.tv.ui.activities.web_view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import s.LayoutIds
import uz.turontelecom.garratix.R.color as R_color
import uz.turontelecom.garratix.R.id as ViewIds

class TVWebViewActivity : AppCompatActivity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_tv_web_view)
        // Null extras and a missing "WEB_URL" key both fall back to the same default address.
        val url: String
        val extras = this.intent.extras
        if (extras != null) {
            url = extras.getString("WEB_URL") ?: "https://streaming.example/"
        } else {
            url = "https://streaming.example/"
        }

        webView = findViewById(ViewIds.webView)
        // Installing any WebViewClient, even this one with no overrides, keeps followed links
        // inside the WebView.
        webView.setWebViewClient(WebClient())
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundResource(R_color.web_view_background)
        webView.loadUrl(app.network.ApiConfig.webUrl(url))
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack()
        else super.onBackPressed()
    }

    class WebClient internal constructor() : WebViewClient()

    companion object {
    }
}
