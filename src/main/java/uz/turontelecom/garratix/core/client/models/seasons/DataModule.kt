package uz.turontelecom.garratix.core.client.models.seasons

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2
/**
 * Serializable lets Java serialization write instances; both fields are already serializable
 * types.
 */
@Keep
data class DataModule(
    @c_2("id") val id: Int,
    @c_2("title") val title: String
) : Serializable
