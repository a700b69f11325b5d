/*
 * Gson sign-up body. fullName goes out as "full_name", and the other fields go out under their own
 * names.
 */
package app.constants

import com.google.gson.annotations.SerializedName

data class SignUpRequest(
    private val username: String,
    @SerializedName("full_name")
    private val fullName: String,
    private val email: String,
    private val password: String
)
