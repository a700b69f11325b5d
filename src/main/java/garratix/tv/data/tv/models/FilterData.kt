/*
 * Mutable filter selection of genre, country and year range, each null when unset.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

@Keep
data class FilterData(
    var genre: Genre? = null,
    var country: Country? = null,
    var startYear: Int? = null,
    var endYear: Int? = null
) {
    /**
     * Resets every criterion to null, after which isNotClear returns false.
     */
    fun clear() {
        this.genre = null
        this.country = null
        this.startYear = null
        this.endYear = null
    }

    fun isNotClear(): Boolean =
        this.genre != null || this.country != null || this.startYear != null || this.endYear != null
}
