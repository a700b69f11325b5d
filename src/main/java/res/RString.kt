/*
 * Gives the package's code names for string resource ids. Several names point at one string, so
 * code that compares ids sees those names as equal.
 */
package res

import uz.turontelecom.garratix.R

/** Maps the names this package's code uses to the app's string resources. */
object RString {
    /**
     * Each short name here is an alias of a debug string that also appears under its full name
     * below: J and debug_unit, O and debug_decoder, P and debug_video_codec, Q and
     * debug_resolution, a and debug_audio, b and debug_audio_codec, c and debug_data_size, d and
     * debug_buffer, f and debug_bitrate, g and debug_speed, h and debug_frame_rate.
     */
    const val J = R.string.debug_unit
    const val O = R.string.debug_decoder
    const val P = R.string.debug_video_codec
    const val Q = R.string.debug_resolution
    const val a = R.string.debug_audio
    const val authorizationTitle = R.string.authorizationTitle
    const val b = R.string.debug_audio_codec
    const val buyLabel = R.string.buyLabel
    const val c = R.string.debug_data_size
    const val cancelLabel = R.string.cancelLabel
    const val cardAddedMessage = R.string.cardAddedMessage
    const val d = R.string.debug_buffer
    /**
     * Retargeting one name of a pair leaves its alias on the old string. Both have to change
     * together to keep the labels matched.
     */
    const val debug_audio = R.string.debug_audio
    const val debug_audio_codec = R.string.debug_audio_codec
    const val debug_bitrate = R.string.debug_bitrate
    const val debug_buffer = R.string.debug_buffer
    const val debug_data_size = R.string.debug_data_size
    const val debug_decoder = R.string.debug_decoder
    const val debug_frame_rate = R.string.debug_frame_rate
    const val debug_resolution = R.string.debug_resolution
    const val debug_speed = R.string.debug_speed
    const val debug_unit = R.string.debug_unit
    const val debug_video_codec = R.string.debug_video_codec
    const val f = R.string.debug_bitrate
    const val g = R.string.debug_speed
    const val h = R.string.debug_frame_rate
    const val label_countries = R.string.label_countries
    const val label_genre = R.string.label_genre
    const val label_year = R.string.label_year
    const val loginLabel = R.string.loginLabel
    const val loginMessage = R.string.loginMessage
    const val okLabel = R.string.okLabel
    const val subscribeLabel = R.string.subscribeLabel
    const val subscriptionMessage = R.string.subscriptionMessage
    const val subscriptionTitle = R.string.subscriptionTitle
    const val youWonMessage = R.string.youWonMessage
    const val youWonTitle = R.string.youWonTitle
}
