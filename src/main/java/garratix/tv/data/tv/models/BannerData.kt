package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.BaseItem
import com.google.gson.annotations.SerializedName as c_2
@Keep
data class BannerData(
    @c_2("id")
    val id: Int,
    @c_2("movie_id")
    val movieId: Int?,
    @c_2("external_link")
    val externalLink: String?,
    @c_2("banner_photo")
    val bannerPhoto: String
) : BaseItem {
    /**
     * Keyed on the banner's own id, not movieId, which may be null.
     */
    override val uniqueId: String = id.toString()
}
