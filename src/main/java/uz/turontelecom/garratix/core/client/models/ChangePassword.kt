/*
 * Carries a password change request; Gson writes the three fields under the current_password,
 * new_password and confirm_password keys.
 */
package uz.turontelecom.garratix.core.client.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ChangePassword(

        @SerializedName("current_password")
        var oldPassword: String,

        @SerializedName("new_password")
        var newPassword: String,

        @SerializedName("confirm_password")
        var confirmPassword: String
)
