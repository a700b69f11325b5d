package uz.turontelecom.garratix.core.client.models.history

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import uz.turontelecom.garratix.core.client.models.Data

/**
 * Answer of api.MovieApi.getHistory (GET app/history): the phone envelope around a page of watched
 * movies, which app.history.HistoryPresenter reads as models.Data (movies, total).
 */
@Keep
data class HistoryResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("data") val data: Data?,
    @SerializedName("message") val message: String?,
    @SerializedName("status") val status: Boolean
)
