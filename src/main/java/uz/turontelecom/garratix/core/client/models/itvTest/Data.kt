/*
 * Wraps the messages list that TestItvResponse carries under its data key.
 */
package uz.turontelecom.garratix.core.client.models.itvTest

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class Data(
    @SerializedName("messages")
    var messages: List<Message>
)
