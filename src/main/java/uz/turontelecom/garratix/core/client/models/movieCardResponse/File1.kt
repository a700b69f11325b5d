/*
 * Describes one playable file read from JSON, with size, quality, dimensions, watch progress and
 * series placement, and supports both Parcel and Java serialization. writeToParcel writes the
 * fields in a fixed, untagged sequence and CREATOR reads them back in that same sequence, so a
 * field that is added, removed or moved must change in both places.
 */
package uz.turontelecom.garratix.core.client.models.movieCardResponse

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class File1(
    @SerializedName("id")
    var id: Int,
    @SerializedName("poster")
    var poster: String?,
    @SerializedName("file_size")
    var fileSize: Long,
    @SerializedName("quality")
    var quality: String?,
    @SerializedName("file_duration")
    var fileDuration: Int,
    @SerializedName("file_width")
    var fileWidth: Int,
    @SerializedName("file_height")
    var fileHeight: Int,
    @SerializedName("is_watched")
    var isWatched: Boolean,
    @SerializedName("last_position")
    var lastPosition: Long,
    @SerializedName("time")
    var time: Long,
    @SerializedName("serial_episode")
    val serialEpisode: String?,
    @SerializedName("serial_title")
    val serialTitle: String?,
    @SerializedName("serial_order")
    var serialOrder: Long,
    @SerializedName("url")
    var url: String?
) : Parcelable, java.io.Serializable {
    companion object CREATOR : Parcelable.Creator<File1> {
        override fun createFromParcel(parcel: Parcel): File1 {
            // Each read takes the next value by position, so swapping the two adjacent Long reads
            // for lastPosition and time would exchange their values silently.
            return File1(
                parcel.readInt(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()
            )
        }

        /**
         * Lets the platform allocate a typed array; size 3 yields three null slots.
         */
        override fun newArray(size: Int): Array<File1?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(poster)
        out.writeLong(fileSize)
        out.writeString(quality)
        out.writeInt(fileDuration)
        out.writeInt(fileWidth)
        out.writeInt(fileHeight)
        // Booleans are written as 1 or 0, and the reader takes any nonzero int as true.
        out.writeInt(if (isWatched) 1 else 0)
        out.writeLong(lastPosition)
        out.writeLong(time)
        out.writeString(serialEpisode)
        out.writeString(serialTitle)
        out.writeLong(serialOrder)
        out.writeString(url)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

}
