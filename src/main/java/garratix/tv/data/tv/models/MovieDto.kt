package garratix.tv.data.tv.models

import androidx.annotation.Keep

/**
 * Model representing a movie DTO
 *
 * @property age_limit represents minimum age for watching the movie
 * @property budget string representation of movie budget
 * @property countries list of countries of the movie
 * @property description description of the movie
 * @property genres list of movie genres
 * @property id movie id
 * @property imdb_rating movie's rating on IMDB
 * @property is_free True, if it is free movie. False, if it is not
 * @property people list of people of the movie
 * @property poster movie's poster
 * @property slogan short phrase related to the movie
 * @property title title of the movie
 * @property title_en title of the movie on English language
 * @property year movie's release year
 */
@Keep
data class MovieDto(
    val age_limit: Int,
    val budget: String,
    val countries: List<Country>,
    val created_at: String,
    val description: String,
    val files: List<MovieFiles>,
    val lastViewedFile: MovieFiles?,
    val genres: List<Genre>,
    val id: Int,
    val imdb_rating: Double,
    var is_favourite: Boolean,
    val is_free: Boolean,
    val is_serial : Boolean,
    val kp_rating: Double,
    val moduleId: Int,
    val movie_slug: String,
    val people: List<People>,
    val poster: String,
    val slogan: String,
    val title: String,
    val title_en: String?,
    val upload_time: Int,
    val year: Int,
    val serial_title: String?
)
