package uz.turontelecom.garratix.core.client.models.people

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
/**
 * Data here resolves to the Data class in this same package, since no other Data is imported.
 */
@Keep
data class PeopleResponse(
    @c_2("status")
    var status: Boolean,
    @c_2("code")
    var code: Int,
    @c_2("message")
    var message: String,
    @c_2("data")
    var data: Data
)
