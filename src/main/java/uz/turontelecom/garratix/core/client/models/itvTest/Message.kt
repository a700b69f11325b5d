/*
 * Gson builds one Message from each element of the messages array. Because statement is typed Any,
 * it takes whatever JSON value the reply holds there.
 */
package uz.turontelecom.garratix.core.client.models.itvTest

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
/**
 * Gson sets fields by reflection, so a missing key can leave a non-null field null.
 */
@Keep
data class Message(
    @SerializedName("created_at")
    var createdAt: Int,
    @SerializedName("id")
    var id: Int,
    @SerializedName("image_url")
    var imageUrl: String,
    @SerializedName("main_message")
    var mainMessage: String,
    @SerializedName("message")
    var message: String,
    @SerializedName("statement")
    var statement: Any,
    @SerializedName("title")
    var title: String
) {
    // String values are shown in single quotes
    override fun toString(): String =
        "Message(createdAt=$createdAt, id=$id, imageUrl='$imageUrl', mainMessage='$mainMessage', message='$message', statement=$statement, title='$title')"
}
