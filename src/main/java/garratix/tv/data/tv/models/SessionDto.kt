/*
 * Describes one login session, filled by Gson from snake_case JSON keys and shown in lists through
 * BaseItem. As a Parcelable, writeToParcel and the Parcel constructor handle the twelve fields in
 * the same order, and the CREATOR companion rebuilds single instances and arrays from a Parcel.
 */
package garratix.tv.data.tv.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import garratix.tv.data.rv.BaseItem

import com.google.gson.annotations.SerializedName
@Keep
data class SessionDto(
    @SerializedName("abonent_id")
    val abonentId: Int,
    @SerializedName("api_type")
    val apiType: String?,
    @SerializedName("app_version")
    val appVersion: Int?,
    @SerializedName("device_brand")
    val deviceBrand: String?,
    @SerializedName("device_id")
    val deviceId: String?,
    @SerializedName("device_model")
    val deviceModel: String?,
    @SerializedName("device_version")
    val deviceVersion: String?,
    @SerializedName("id")
    val id: Int,
    @SerializedName("ip_address")
    val ipAddress: String?,
    @SerializedName("is_current")
    val isCurrent: Boolean,
    @SerializedName("login_date")
    val loginDate: String?,
    @SerializedName("session_id")
    val sessionId: String?
) : BaseItem, Parcelable {
    override val uniqueId: String
        get() = id.toString()

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any mismatch shifts every
     * later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(abonentId)
        parcel.writeString(apiType)
        parcel.writeValue(appVersion)
        parcel.writeString(deviceBrand)
        parcel.writeString(deviceId)
        parcel.writeString(deviceModel)
        parcel.writeString(deviceVersion)
        parcel.writeInt(id)
        parcel.writeString(ipAddress)
        // The Boolean travels as a byte: true writes 1, and the constructor treats any nonzero
        // byte as true.
        parcel.writeByte(if (isCurrent) 1 else 0)
        parcel.writeString(loginDate)
        parcel.writeString(sessionId)
    }

    /**
     * Zero says none of the written values are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up a static field of that name to unparcel SessionDto.
     */
    companion object CREATOR : Parcelable.Creator<SessionDto> {
        override fun createFromParcel(parcel: Parcel): SessionDto {
            return SessionDto(parcel)
        }

        override fun newArray(size: Int): Array<SessionDto?> {
            return arrayOfNulls(size)
        }
    }
}
