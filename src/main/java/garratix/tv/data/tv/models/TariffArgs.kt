/*
 * Carries a chosen tariff and its prices between Android components as a Parcelable, with most
 * fields optional. writeToParcel and the private Parcel constructor must handle the fields in the
 * same order: tariffId, days, price, notEnoughPrice, title, premium, gatewayId, priceStr, daysStr.
 * Each nullable number is sent as an int flag, 0 for null and 1 for present, and its value follows
 * only when the flag is 1. equals and hashCode compare all nine fields by value.
 */
package garratix.tv.data.tv.models

import android.os.Parcel
import android.os.Parcelable

class TariffArgs(
    val tariffId: Int?,
    val days: Int?,
    val price: Long?,
    val notEnoughPrice: Long?,
    val title: String?,
    val premium: Boolean = false,
    val gatewayId: Int? = null,
    val priceStr: String? = null,
    val daysStr: String? = null,
) : Parcelable {

    /**
     * Reads each field in the order writeToParcel wrote it, so reading one out of order shifts
     * every later value. A flag of 0 skips the value read, so a null tariffId consumes one int and
     * a present one consumes two.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readLong()
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readLong()
        },
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        },
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (tariffId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tariffId)
        }
        if (days == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(days)
        }
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(price)
        }
        if (notEnoughPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(notEnoughPrice)
        }
        // Strings need no flag because Parcel.writeString records null itself and readString
        // returns it.
        parcel.writeString(title)
        parcel.writeInt(if (premium) 1 else 0)
        if (gatewayId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(gatewayId)
        }
        parcel.writeString(priceStr)
        parcel.writeString(daysStr)
    }

    /**
     * Folds in each field with a multiplier of 31, and a null field counts as 0. For example, if
     * only tariffId = 2 is set, the result is 2 times 31 to the eighth power, wrapped on Int
     * overflow.
     */
    override fun hashCode(): Int {
        var result = tariffId?.hashCode() ?: 0
        result = 31 * result + (days?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (notEnoughPrice?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (if (premium) 1 else 0)
        result = 31 * result + (gatewayId?.hashCode() ?: 0)
        result = 31 * result + (priceStr?.hashCode() ?: 0)
        result = 31 * result + (daysStr?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TariffArgs(tariffId=$tariffId, days=$days, price=$price, notEnoughPrice=$notEnoughPrice, title=$title, isPremium=$premium, gatewayId=$gatewayId, priceStr=$priceStr, daysStr=$daysStr)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TariffArgs) return false

        if (tariffId != other.tariffId) return false
        if (days != other.days) return false
        if (price != other.price) return false
        if (notEnoughPrice != other.notEnoughPrice) return false
        if (title != other.title) return false
        if (premium != other.premium) return false
        if (gatewayId != other.gatewayId) return false
        if (priceStr != other.priceStr) return false
        if (daysStr != other.daysStr) return false

        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this Creator through the static CREATOR field, so the companion object must
     * keep that name.
     */
    companion object CREATOR : Parcelable.Creator<TariffArgs> {
        override fun createFromParcel(parcel: Parcel): TariffArgs {
            return TariffArgs(parcel)
        }

        override fun newArray(size: Int): Array<TariffArgs?> {
            return arrayOfNulls(size)
        }
    }
}
