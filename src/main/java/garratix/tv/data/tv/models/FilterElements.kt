/*
 * Option lists for filtering: countries, genres and a Years value.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

@Keep
data class FilterElements(
    val countries: ArrayList<Country>,
    val genres: ArrayList<Genre>,
    val years: Years
)
