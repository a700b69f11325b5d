/*
 * Holds a user's account profile as a Gson-serializable data class. Property names are the JSON
 * keys, except where SerializedName gives a different key. Only id is non-nullable. Defaults such
 * as youwei_days = 90 apply only when Kotlin code calls the constructor without those arguments.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
@Keep
data class UserDto(
    val balance: String?,
    val birthday: String?,
    val garratix_id: Long?,
    val download_limits: Int?,
    val email: String?,
    val full_name: String?,
    val id: Int,
    val is_vpn: Boolean?,
    val last_credit: String?,
    val last_debit: String?,
    val last_login: String?,
    val person_type: String?,
    val register_date: String?,
    val session_numbers: Int?,
    val telephone: String?,
    val username: String?,
    val is_youwei: Boolean? = false,
    val youwei_days: Int? = 90,
    val subscription: CurrentSubscriptionData?,
    @SerializedName("is_mobile") val isMobile: Boolean? = null,
    @SerializedName("card") val card: CardDto? = null,
    @SerializedName("client_ip") val clientIp: String?
)
