package uz.turontelecom.garratix.core.client.models.countryView

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2
/**
 * Serializable, so nested Data, Movies and each Movie must be Serializable too.
 */
@Keep
data class CountryViewResponse(
    @c_2("status")
    var status: Boolean,

    @c_2("code")
    var code: Int,

    @c_2("message")
    var message: String,

    @c_2("data")
    var `data`: Data

) : Serializable {
    /**
     * Success depends on code alone; status is never checked here.
     */
    fun isSuccessful(): Boolean = code == 200

}
