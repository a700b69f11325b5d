package uz.turontelecom.garratix.core.client.models.movieCollection

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
@Keep
data class MovieCollectionResponse(
    @c_2("code")
    var code: Int,
    @c_2("data")
    var data: Data,
    @c_2("message")
    var message: String,
    @c_2("status")
    var status: Boolean
) {
    /**
     * Judged by code alone: code 200 counts as success even when status is false.
     */
    val isSuccessful: Boolean
        get() = code == 200

    override fun toString(): String =
        "MovieCollectionResponse(code=$code, `data`=$data, message='$message', status=$status)"
}
