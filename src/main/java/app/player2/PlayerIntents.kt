/*
 * Picks the installed video player that streams are handed to, and opens store pages.
 * findActivitiesForType builds an ACTION_VIEW intent for a MIME type and asks the PackageManager
 * which activities accept it. The player helpers look for one fixed package among those results
 * and fall back to another name when it is absent. playStream sends an HLS link to the chosen
 * package and opens a web store page when no activity can take it.
 */
package app.player2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast

fun Context.findActivitiesForType(type: String): List<ResolveInfo> {
    val intent = Intent(Intent.ACTION_VIEW)
    if (type.contains("audio/*")) {
        val uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI
        intent.setDataAndType(Uri.withAppendedPath(uri, "1"), type)
    } else if (type.contains("video/*")) {
        val uri = MediaStore.Video.Media.INTERNAL_CONTENT_URI
        intent.setDataAndType(Uri.withAppendedPath(uri, "1"), type)
    } else if (type.contains("application/pdf")) {
        intent.type = type
    }
    val packageManager = packageManager
    return packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
}

fun getPlayerActivityName(context: Context?): String {
    var list: List<ResolveInfo>? = null
    if (context != null) {
        list = context.findActivitiesForType("video/*")
    }
    val packages = ArrayList<String>()
    if (list != null) {
        for (i in list.indices) {
            val resolveInfo = list[i]
            packages.add(resolveInfo.activityInfo.packageName)
        }
    }
    // With a null context or no match in the results, the second name is returned.
    return if (packages.contains("com.mxtech.videoplayer.pro")) "com.mxtech.videoplayer.ActivityScreen" else "com.mxtech.videoplayer.ad.ActivityScreen"
}

fun getPlayerPackage(context: Context?): String {
    var list: List<ResolveInfo>? = null
    if (context != null) {
        list = context.findActivitiesForType("video/*")
    }
    val packages = ArrayList<String>()
    if (list != null) {
        for (i in list.indices) {
            val resolveInfo = list[i]
            packages.add(resolveInfo.activityInfo.packageName)
        }
    }
    return if (packages.contains("com.mxtech.videoplayer.pro")) "com.mxtech.videoplayer.pro" else "com.mxtech.videoplayer.ad"
}

fun playStream(context: Context?, channelLink: String) {
    try {
        var intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(channelLink), "application/x-mpegURL")
        // A null context yields the fallback package, and the safe call then skips startActivity.
        intent.setPackage(getPlayerPackage(context))
        intent.putExtra("title", "StreamPlayer")
        context?.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // Thrown when the target package is not installed or none of its activities accept the
        // intent.
        context?.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")
            )
        )
    }
}

fun openPlayStore(activity: Context) {
    // The outer catch turns a failure of the web fallback, as when no app can open the link, into
    // a short toast.
    try {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.example.app")
                )
            )
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                )
            )
        }

    } catch (e: Exception) {
        Toast.makeText(activity, "Сначала установите Play Market.", Toast.LENGTH_SHORT).show()
    }

}
