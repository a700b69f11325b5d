package device

import java.security.MessageDigest

/**
 * MD5 of a string as 32 lowercase hex characters (UTF-8 bytes). Signs stream requests
 * (id + "hls" + token + salt) and derives the device id.
 */
object Md5Util {
    @JvmStatic
    fun md5(input: String): String =
        MessageDigest.getInstance("MD5").digest(input.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xFF) }
}
