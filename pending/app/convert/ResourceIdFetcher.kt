/*
 * Converts a numeric drawable resource ID into an android.resource Uri under the current app's
 * package, returning null when the ID names no resource in options.context.
 */
package app.convert

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.annotation.DrawableRes
import app.imageloading.Options

/**
 * 安卓资源图片
 */
class ResourceIdFetcher : Converter<Any, Uri> {

    /**
     * Returns whether the resource ID names an existing resource.
     */
    private fun hasResource(@DrawableRes resId: Int, context: Context): Boolean {
        return try {
            // getResourceEntryName throws NotFoundException for an unknown ID, which is caught and
            // reported as false.
            context.resources.getResourceEntryName(resId) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }


    /**
     * 转换路径
     */
    override fun convert(input: Any, options: Options): Uri? {
        // The input is cast to Number, so non-numeric input throws ClassCastException before any
        // lookup.
        return  resourceUri((input as Number).toInt(), options)
    }


       fun resourceUri(@DrawableRes resId: Int,options: Options): Uri? {

            return if (!hasResource(resId,options.context)) {
                null
            } else {
                Uri.parse("android.resource://${options.context.packageName}/$resId")
            }

    }
}
