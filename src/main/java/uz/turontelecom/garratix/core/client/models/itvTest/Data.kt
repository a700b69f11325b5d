package uz.turontelecom.garratix.core.client.models.itvTest

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
/**
 * Kept through code shrinking. Data-class equality compares the messages lists element by element.
 */
@Keep
data class Data(
    @c_2("messages")
    var messages: List<Message>
)
