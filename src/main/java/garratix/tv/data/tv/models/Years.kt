/*
 * Holds a range of years as start and end values, and two ranges are equal when both values match.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

@Keep
data class Years(
    val end: Int,
    val start: Int
)
