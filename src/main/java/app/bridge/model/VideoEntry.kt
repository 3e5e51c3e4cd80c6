/*
 * Describes a video entry and makes it Parcelable. writeToParcel and createFromParcel handle the
 * fields in the same order: entryId, sourceSystemId, active, sourceSystem.
 */
package app.bridge.model

import android.os.Parcel
import android.os.Parcelable

class VideoEntry(val entryId: String, val sourceSystemId: String?, val active: Boolean = true, val sourceSystem: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(entryId)
        out.writeString(sourceSystemId)
        // The Boolean is stored as the int 1 or 0, and reading treats any nonzero value as true.
        out.writeInt(if (active) 1 else 0)
        out.writeString(sourceSystem)
    }

    companion object CREATOR : Parcelable.Creator<VideoEntry> {
        override fun createFromParcel(parcel: Parcel): VideoEntry {
            return VideoEntry(parcel.readString()!!, parcel.readString(), parcel.readInt() != 0, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<VideoEntry?> {
            return arrayOfNulls(size)
        }
    }
}
