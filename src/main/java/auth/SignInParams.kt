package auth

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** JSON body of the phone's username/password sign-in (api.AuthApi.signIn, POST app/auth/login). */
@Keep
data class SignInParams(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String
)
