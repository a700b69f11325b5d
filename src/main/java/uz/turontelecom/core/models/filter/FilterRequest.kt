/*
 * Holds the user's current filter choices as mutable, serializable fields. Qualities are kept in a
 * private set. setQualityArray and removeQuality change that set and then rebuild the comma-joined
 * quality string. clearData returns every field to the unset value that isFiltered tests against.
 */
package uz.turontelecom.core.models.filter

import androidx.annotation.Keep
import java.io.Serializable
import java.util.HashSet

@Keep
class FilterRequest : Serializable {

    var genre: Int? = null
    var country: Int? = null
    /**
     * Rebuilt from qualitySet on each add or remove, so a value assigned directly is overwritten
     * by the next call.
     */
    var quality: String = ""
    var yearStart: Int? = null
    var yearEnd: Int? = null
    var lastYearPosition: Int = -1
    var firstYearPosition: Int = -1
    var lastCountryPosition: Int = -1
    var lastGenrePosition: Int = -1
    var yearLast: Int = -1
    var countryLast: Int = -1
    var genreLast: Int = -1
    private val qualitySet = HashSet<String>()

    /**
     * True when any filter value differs from its unset default; the four position fields are not
     * checked.
     */
    val isFiltered: Boolean
        get() = qualitySet.isNotEmpty() || genre != null || country != null || quality.isNotEmpty() || yearStart != null || yearEnd != null || yearLast != -1 || countryLast != -1 || genreLast != -1

    fun clearData() {
        genre = null
        country = null
        quality = ""
        yearStart = null
        yearEnd = null
        lastYearPosition = -1
        firstYearPosition = -1
        lastCountryPosition = -1
        lastGenrePosition = -1
        yearLast = -1
        countryLast = -1
        genreLast = -1
        qualitySet.clear()
    }

    fun removeQuality(q: String) {

        qualitySet.remove(q)

        // For the set {HD, 4K}, toString gives "[HD, 4K]", which becomes "HD,4K". HashSet order is
        // not fixed, and spaces inside a value are removed too.
        val str = qualitySet.toString()
            .replace("[", "")
            .replace(" ", "")
            .replace("]", "")

        this.quality = str
    }

    fun setQualityArray(q: String) {
        // Adding a value that is already present leaves the set unchanged.
        qualitySet.add(q)

        val str = qualitySet.toString()
            .replace("[", "")
            .replace(" ", "")
            .replace("]", "")

        this.quality = str
    }

    override fun toString(): String {
        return "FilterRequest(isFiltered=$isFiltered, genre=$genre, country=$country, quality='$quality', yearStart=$yearStart, yearEnd=$yearEnd, yearLast=$yearLast, countryLast=$countryLast, genreLast=$genreLast)"
    }
}
