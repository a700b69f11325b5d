package uz.turontelecom.garratix.core.client.models.people

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
@Keep
data class Country(
    @c_2("id")
    var id: Int,
    @c_2("title")
    var title: String
)
