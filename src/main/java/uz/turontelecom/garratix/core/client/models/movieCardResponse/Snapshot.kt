package uz.turontelecom.garratix.core.client.models.movieCardResponse

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2
/**
 * The "img" key maps to image. Int and String fields keep the class Serializable without extra
 * work.
 */
@Keep
data class Snapshot(
    @c_2("id")
    var id: Int,
    @c_2("img")
    var image: String
) : Serializable
