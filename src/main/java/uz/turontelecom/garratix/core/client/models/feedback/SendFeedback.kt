/*
 * Request body tying feedback text to a movie id.
 */
package uz.turontelecom.garratix.core.client.models.feedback

import androidx.annotation.Keep

@Keep
class SendFeedback(
    var movie_id: Long,
    var text: String,
)
