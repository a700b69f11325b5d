/*
 * Holds one page of movie results plus page bounds and the overall total.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

@Keep
data class Movies(
    val currentPage: Int,
    val lastPage: Int,
    val movieList: List<MovieItemDto>?,
    val total: Int
)
