/*
 * Gson-mapped page of results: total count, optional page numbers, and item lists under several
 * keys, possibly nested.
 */
package garratix.tv.data.tv.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BasePageData<T>(
    val total: Int,
    @SerializedName("lastPage") val totalPages: Int?,
    val currentPage: Int?,
    val list: List<T>?,
    val movieList: List<T>?,
    val movies: BasePageData<T>?,
)
