/*
 * Gson request body for social sign-in that serializes name, email, social id and type under
 * snake_case keys; every field is nullable.
 */
package garratix.tv.data.tv.requests

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SignInSocial(
    @SerializedName("full_name")
    var fullName: String?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("social_id")
    var socialID: String?,
    @SerializedName("social_type")
    var socialType: String?
) {
}
