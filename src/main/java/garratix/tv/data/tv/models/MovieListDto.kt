/*
 * Gson-mapped page of movie cards; the total count and the list may each be null.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MovieListDto(
    @SerializedName("total") val total: Int?,
    @SerializedName("movieList") val movieList: List<MovieItemDto>?
)
