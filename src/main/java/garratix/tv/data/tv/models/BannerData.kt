/*
 * Gson model of a banner: JSON keys map to camelCase fields, bannerPhoto is required, and movieId
 * and externalLink may each be null; id keys the item.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import garratix.tv.data.rv.BaseItem
import com.google.gson.annotations.SerializedName
@Keep
data class BannerData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("movie_id")
    val movieId: Int?,
    @SerializedName("external_link")
    val externalLink: String?,
    @SerializedName("banner_photo")
    val bannerPhoto: String
) : BaseItem {
    override val uniqueId: String = id.toString()
}
