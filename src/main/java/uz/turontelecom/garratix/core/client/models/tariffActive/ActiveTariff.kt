package uz.turontelecom.garratix.core.client.models.tariffActive

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One tariff the user has running now, as the phone's "active" subscription tab lists it. */
@Keep
data class ActiveTariff(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("daysLeft") val daysLeft: Int,
    @SerializedName("validUntil") val validUntil: String?,
    @SerializedName("isPremium") val isPremium: Boolean = false
)
