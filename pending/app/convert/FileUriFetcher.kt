/*
 * Turns a Uri into a File only if it is not a content Uri, has no scheme or the file scheme, has a
 * path containing '/', and UriUtils.resolveFile returns non-null; otherwise it returns null.
 */
package app.convert

import android.content.ContentResolver
import android.net.Uri
import app.imageloading.Options
import util.UriUtils
import java.io.File

class FileUriFetcher : Converter<Uri, File> {

    private fun isLocalFile(uri: Uri): Boolean {
        if (!UriUtils.isContentUri(uri) && uri.scheme.let { it == null || it == ContentResolver.SCHEME_FILE }) {
            val path = uri.path.orEmpty()
            if (path.contains('/')) {
                if (UriUtils.resolveFile(uri) != null) return true
            }
        }
        return false
    }

    override fun convert(input: Uri, options: Options): File? {
        if (!isLocalFile(input)) return null
        // The !! holds because isLocalFile already required a path containing '/', which an absent
        // path (read as empty) cannot have.
        return File(input.path!!)
    }
}
