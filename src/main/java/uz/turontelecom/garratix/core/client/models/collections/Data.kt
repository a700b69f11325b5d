/*
 * Pairs a list of movies with a total count, read from movie_list and total.
 */
package uz.turontelecom.garratix.core.client.models.collections

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Data(

    @SerializedName("movie_list")
    var movieList: List<Movie>,

    @SerializedName("total")
    var total: Int
)
