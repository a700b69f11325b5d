/*
 * Pairs a file id with a last position and makes the pair Parcelable.
 */
package garratix.tv.ui.activities.movie_player.new_player

import android.os.Parcel
import android.os.Parcelable

data class SavedFileData(
    val fileId: Int,
    val lastPosition: Long
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes, int fileId then long lastPosition; changing one
     * order without the other mismatches every field read back.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readLong()) {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(fileId)
        dest.writeLong(lastPosition)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SavedFileData> {
        override fun createFromParcel(parcel: Parcel): SavedFileData = SavedFileData(parcel)
        override fun newArray(size: Int): Array<SavedFileData?> = arrayOfNulls(size)
    }

}
