/*
 * Serializable id and title option that fills both the country and genre lists in Data.
 */
package uz.turontelecom.core.models.filter

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class FilterItem(
    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    var title: String
) : Serializable
