package uz.turontelecom.garratix.core.client.models.itvTest

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
/**
 * Kept through code shrinking. This toString replaces the generated one, and statement is printed
 * unquoted through its own runtime toString.
 */
@Keep
data class Message(
    @c_2("created_at")
    var createdAt: Int,
    @c_2("id")
    var id: Int,
    @c_2("image_url")
    var imageUrl: String,
    @c_2("main_message")
    var mainMessage: String,
    @c_2("message")
    var message: String,
    @c_2("statement")
    var statement: Any,
    @c_2("title")
    var title: String
) {
    // String values are shown in single quotes
    override fun toString(): String =
        "Message(createdAt=$createdAt, id=$id, imageUrl='$imageUrl', mainMessage='$mainMessage', message='$message', statement=$statement, title='$title')"
}
