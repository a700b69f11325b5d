package uz.turontelecom.garratix.core.client.models.tariffHistory

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One bought tariff in the phone's purchase history (GET app/tariffs/history). */
@Keep
data class HistoryTariff(
    @SerializedName("id") val id: Int,
    @SerializedName("groupTitle") val groupTitle: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("bought") val bought: String?,
    @SerializedName("validUntil") val validUntil: String?,
    @SerializedName("isActive") val isActive: Boolean,
    @SerializedName("tariffDays") val tariffDays: Int,
    @SerializedName("price") val price: Long
)
