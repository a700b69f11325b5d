/*
 * Gson-mapped confirmation response; every field is nullable because any key may be absent.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConfirmData(
    @SerializedName("garratix_token")
    val garratixToken: String?,
    @SerializedName("me")
    val me: UserDto?,
    @SerializedName("session_list")
    val sessionList: List<SessionDto>?,
    @SerializedName("sessionList")
    val sessionListC: List<SessionDtoC>?
)
