package garratix.tv.data.tv.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import garratix.tv.data.rv.BaseItem

import com.google.gson.annotations.SerializedName as c_2
@Keep
data class SessionDtoC(
    @c_2("abonentId")
    val abonentId: Int,
    @c_2("apiType")
    val apiType: String?,
    @c_2("appVersion")
    val appVersion: Int?,
    @c_2("deviceBrand")
    val deviceBrand: String?,
    @c_2("deviceId")
    val deviceId: String?,
    @c_2("deviceModel")
    val deviceModel: String?,
    @c_2("deviceVersion")
    val deviceVersion: String?,
    @c_2("id")
    val id: Int,
    @c_2("ipAddress")
    val ipAddress: String?,
    @c_2("isCurrent")
    val isCurrent: Boolean,
    @c_2("loginDate")
    val loginDate: String?,
    @c_2("sessionId")
    val sessionId: String?,
) : BaseItem, Parcelable {

    /**
     * Set once from id at construction, so the parcel does not carry it; reading id back restores
     * it.
     */
    override val uniqueId: String = id.toString()

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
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

    /**
     * Field-for-field copy; SessionDto must keep these names and types.
     */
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
        parcel.writeValue(appVersion)
        parcel.writeString(deviceBrand)
        parcel.writeString(deviceId)
        parcel.writeString(deviceModel)
        parcel.writeString(deviceVersion)
        parcel.writeInt(id)
        parcel.writeString(ipAddress)
        parcel.writeByte(if (isCurrent) 1 else 0)
        parcel.writeString(loginDate)
        parcel.writeString(sessionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SessionDtoC> {
        override fun createFromParcel(parcel: Parcel): SessionDtoC {
            return SessionDtoC(parcel)
        }

        override fun newArray(size: Int): Array<SessionDtoC?> {
            return arrayOfNulls(size)
        }
    }
}
