package uz.turontelecom.garratix.core.client.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** JSON body of the password reset (api.AuthApi.resetPassword): the account's e-mail. */
@Keep
data class UserReset(
    @SerializedName("email") val email: String
)
