/*
 * Gson-mapped id and title pair that also implements java.io.Serializable, so instances can go
 * through Java object serialization.
 */
package uz.turontelecom.garratix.core.client.models.seasons

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.SerializedName
@Keep
data class DataModule(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String
) : Serializable
