/*
 * Bundles a VideoEntry with a session string and writes both into one Parcel.
 */
package app.bridge.model

import android.os.Parcel
import android.os.Parcelable

class VideoSession(val video: VideoEntry, val session: String): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The entry's fields are written first, so createFromParcel must read the entry before the
        // session string or the fields would shift.
        video.writeToParcel(dest, flags)
        dest.writeString(session)
    }

    companion object CREATOR : Parcelable.Creator<VideoSession> {
        override fun createFromParcel(parcel: Parcel): VideoSession {
            return VideoSession(VideoEntry.createFromParcel(parcel), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<VideoSession?> {
            return arrayOfNulls(size)
        }
    }
}
