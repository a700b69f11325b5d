/*
 * Filter options payload: country and genre lists and a year range; Gson leaves any of them null
 * when its key is absent.
 */
package uz.turontelecom.core.models.filter

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

@Keep
data class Data(
    @SerializedName("countries")
    var countries: ArrayList<FilterItem>?,
    @SerializedName("genres")
    var genres: ArrayList<FilterItem>?,
    @SerializedName("years")
    var years: Years?
):Serializable
