/*
 * Pairs a string id with an int string resource used for the label, and is Parcelable so a list of
 * filters can travel in a fragment's arguments Bundle. createFromParcel reads the fields in the
 * same order that writeToParcel writes them.
 */
package app.filter

import android.os.Parcel
import android.os.Parcelable

data class Filter(
        val id: String,
        val name: Int
) : Parcelable {

    /** The names the filter handlers (videos, news) read these by. */
    val filterId get() = id
    val labelResId get() = name

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(name)
    }

    companion object CREATOR : Parcelable.Creator<Filter> {
        override fun createFromParcel(parcel: Parcel): Filter {
            return Filter(
                    parcel.readString().orEmpty(),
                    parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<Filter?> {
            return arrayOfNulls(size)
        }
    }

}
