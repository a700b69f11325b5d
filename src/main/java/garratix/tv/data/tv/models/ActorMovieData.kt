/*
 * Pairs an actor's names and photo with that actor's Movies.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

@Keep
data class ActorMovieData(
    val full_name: String,
    val full_name_en: String,
    val id: Int,
    val movies: Movies,
    val photo: String
)
