/*
 * Holds one login session as Gson reads it from JSON keys, shows it as a list item keyed by its
 * id, and lets it be passed between Android components as a Parcelable. The secondary constructor
 * and writeToParcel must handle the twelve constructor fields in the same order and with matching
 * types. CREATOR relies on that constructor to rebuild each instance. mapToSessionList copies
 * every field unchanged into a SessionDto.
 */
package garratix.tv.data.tv.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import garratix.tv.data.rv.BaseItem

import com.google.gson.annotations.SerializedName
@Keep
data class SessionDtoC(
    @SerializedName("abonentId")
    val abonentId: Int,
    @SerializedName("apiType")
    val apiType: String?,
    @SerializedName("appVersion")
    val appVersion: Int?,
    @SerializedName("deviceBrand")
    val deviceBrand: String?,
    @SerializedName("deviceId")
    val deviceId: String?,
    @SerializedName("deviceModel")
    val deviceModel: String?,
    @SerializedName("deviceVersion")
    val deviceVersion: String?,
    @SerializedName("id")
    val id: Int,
    @SerializedName("ipAddress")
    val ipAddress: String?,
    @SerializedName("isCurrent")
    val isCurrent: Boolean,
    @SerializedName("loginDate")
    val loginDate: String?,
    @SerializedName("sessionId")
    val sessionId: String?,
) : BaseItem, Parcelable {

    /**
     * Computed once at construction from id (id 57 gives "57") and never written to the parcel,
     * because it is rebuilt from id on unparcelling.
     */
    override val uniqueId: String = id.toString()

    /**
     * Reads back in the exact order writeToParcel wrote; appVersion comes through readValue so a
     * written null returns as null, and isCurrent is true for any nonzero byte.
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
        parcel.readString(),
    )

    fun mapToSessionList(): SessionDto {
        return SessionDto(
            abonentId = abonentId,
            apiType = apiType,
            appVersion = appVersion,
            deviceBrand = deviceBrand,
            deviceId = deviceId,
            deviceModel = deviceModel,
            deviceVersion = deviceVersion,
            id = id,
            ipAddress = ipAddress,
            isCurrent = isCurrent,
            loginDate = loginDate,
            sessionId = sessionId,
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(abonentId)
        parcel.writeString(apiType)
        // writeValue is used instead of writeInt because appVersion may be null; it writes a type
        // tag that readValue needs.
        parcel.writeValue(appVersion)
        parcel.writeString(deviceBrand)
        parcel.writeString(deviceId)
        parcel.writeString(deviceModel)
        parcel.writeString(deviceVersion)
        parcel.writeInt(id)
        parcel.writeString(ipAddress)
        // Parcel has no boolean write here, so true is stored as 1 and false as 0.
        parcel.writeByte(if (isCurrent) 1 else 0)
        parcel.writeString(loginDate)
        parcel.writeString(sessionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds the static CREATOR field it needs to
     * unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<SessionDtoC> {
        override fun createFromParcel(parcel: Parcel): SessionDtoC {
            return SessionDtoC(parcel)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<SessionDtoC?> {
            return arrayOfNulls(size)
        }
    }
}
