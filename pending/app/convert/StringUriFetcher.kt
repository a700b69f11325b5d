/*
 * Parses any string into a Uri with Uri.parse, never returning null.
 */
package app.convert

import android.net.Uri
import app.imageloading.Options

/**
 * 字符串地址
 */
class StringUriFetcher : Converter<String, Uri> {

    /**
     * 转换地址
     */
    override fun convert(input: String, options: Options): Uri {
        return Uri.parse(input)
    }
}
