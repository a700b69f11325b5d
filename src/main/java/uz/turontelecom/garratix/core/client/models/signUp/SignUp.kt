package uz.turontelecom.garratix.core.client.models.signUp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * JSON body of the phone's registration (api.AuthApi.signUp, POST app/auth/signup), built by
 * signup.SignUpPresenter as SignUp(login, email, password, fullName).
 */
@Keep
data class SignUp(
    @SerializedName("login") val login: String,
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("full_name") val fullName: String
)
