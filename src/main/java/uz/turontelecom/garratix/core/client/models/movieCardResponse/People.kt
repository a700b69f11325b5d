/*
 * Groups the employees under one post string, read by Gson; Java serialization also writes every
 * Employee in the list.
 */
package uz.turontelecom.garratix.core.client.models.movieCardResponse

import androidx.annotation.Keep
import java.io.Serializable
import java.util.ArrayList
import com.google.gson.annotations.SerializedName

@Keep
data class People(
    @SerializedName("employees")
    var employees: ArrayList<Employee>,
    @SerializedName("post")
    var post: String
) : Serializable
