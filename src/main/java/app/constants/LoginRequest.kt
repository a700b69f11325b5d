/*
 * Gson request body that carries the login username and password under those keys.
 */
package app.constants

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("username")
    val username: String,
    @SerializedName("password")
    val password: String,
)
