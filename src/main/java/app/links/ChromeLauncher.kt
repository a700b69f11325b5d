package app.links

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import fragment.BaseScreenFragment

/**
 * Opens the link in Chrome. If no app at all can handle it, the second startActivity throws to the
 * caller.
 */
fun BaseScreenFragment.openInChrome(url: String?) {
    val uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    intent.setPackage("com.android.chrome")

    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // Chrome is not installed: let any app handle the link
        intent.setPackage(null)
        startActivity(intent)
    }

}

/** The callers' name for openInChrome, called as ChromeLauncher.openInChrome(fragment, url). */
object ChromeLauncher {
    fun openInChrome(fragment: BaseScreenFragment, url: String?) = fragment.openInChrome(url)
}
