/*
 * Opens TVWebViewActivity from this activity, passing the possibly null url as the WEB_URL extra.
 */
package app.util

import android.app.Activity
import android.content.Intent
import garratix.tv.ui.activities.web_view.TVWebViewActivity

fun Activity.openInWebView(url: String?) {
    val intent = Intent(this, TVWebViewActivity::class.java)
    intent.putExtra("WEB_URL", url)
    startActivity(intent)
}
