package app.convert

import android.net.Uri
import app.imageloading.Options

/**
 * uri资源
 */
class ResourceUriFetcher : Converter<Uri, Uri> {

    /**
     * 判断是否为 android.resource 地址
     */
    private fun isResourceUri(uri: Uri): Boolean {
        // Exactly two path segments are required, so type and name can be read by index below.
        return uri.scheme == "android.resource" && !uri.authority.isNullOrBlank() && uri.pathSegments.size == 2
    }

    override fun convert(input: Uri, options: Options): Uri? {
        if (!isResourceUri(input)) return null

        val authority = input.authority ?: ""
        val resources = options.context.packageManager.getResourcesForApplication(authority)

        val type = input.pathSegments[0]
        val name = input.pathSegments[1]
        val id = resources.getIdentifier(name, type, authority)
        // getIdentifier returns 0 when nothing matches, which is turned into an exception rather
        // than null.
        if (id == 0) throw IllegalStateException("Invalid android.resource URI: $input")
        return Uri.parse("android.resource://$authority/$id")
    }
}
