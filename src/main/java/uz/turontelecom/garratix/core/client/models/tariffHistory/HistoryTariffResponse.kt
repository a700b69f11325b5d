package uz.turontelecom.garratix.core.client.models.tariffHistory

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Answer of api.AuthApi.tariffHistory (GET app/tariffs/history): the phone envelope around the list. */
@Keep
data class HistoryTariffResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("data") val data: List<HistoryTariff>?,
    @SerializedName("message") val message: String?,
    @SerializedName("status") val status: Boolean
) {
    val isSuccessfull: Boolean get() = code == 200
}
