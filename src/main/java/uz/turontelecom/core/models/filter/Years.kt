/*
 * Year range offered for filtering, mapped from the JSON start and end keys.
 */
package uz.turontelecom.core.models.filter

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Years(
    @SerializedName("end")
    var end: Int,
    @SerializedName("start")
    var start: Int
) : Serializable
