/*
 * Describes one TV channel that Gson reads from JSON and that can pass between Android components
 * as a Parcelable. writeToParcel and CREATOR must stay in step: both handle the fields in
 * declaration order, so adding or moving a field means changing both.
 */
package uz.turontelecom.garratix.core.client.models.tvCategorized

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Channel(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("channel_icon")
    var channelIcon: String?,
    @SerializedName("order_position")
    var orderPosition: Int?,
    @SerializedName("is_hd")
    var isHd: Int?,
    @SerializedName("module_id")
    val moduleId: Int? = null,
    @SerializedName("is_free")
    var isFree: Boolean?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each nullable number is preceded by a presence flag. A null id writes a single 0, while
        // id = 5 writes 1 and then 5.
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id!!)
        }
        // Strings need no flag because writeString records null itself.
        out.writeString(title)
        out.writeString(channelIcon)
        if (orderPosition == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(orderPosition!!)
        }
        if (isHd == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(isHd!!)
        }
        if (moduleId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(moduleId!!)
        }
        if (isFree == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean travels as an Int, so true becomes the pair 1, 1 and false becomes 1, 0.
            out.writeInt(if (isFree!!) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Channel> = object : Parcelable.Creator<Channel> {
            override fun createFromParcel(parcel: Parcel): Channel {
                // Each readInt takes the next value in order, so the first call in a pair reads
                // the flag and the second runs only when the flag is nonzero.
                return Channel(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Channel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
