/*
 * Makes a video event Parcelable: writeToParcel writes the VideoEntry and then autoPlay as an int,
 * and CREATOR reads both back in that same order.
 */
package app.events

import android.os.Parcel
import android.os.Parcelable
import app.bridge.model.VideoEntry

class VideoEvent2(
    val video: VideoEntry,
    val autoPlay: Boolean,
) : SealedEvent(), Parcelable {
    companion object CREATOR : Parcelable.Creator<VideoEvent2> {
        override fun createFromParcel(parcel: Parcel): VideoEvent2 {
            // Fields are read in the order writeToParcel wrote them, and any non-zero int becomes
            // true.
            return VideoEvent2(
                VideoEntry.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<VideoEvent2?> {
            return arrayOfNulls<VideoEvent2>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        video.writeToParcel(out, flags)
        out.writeInt(if (autoPlay) 1 else 0)
    }
}
