/*
 * Models a choice among three bridge options as singleton objects that can travel in a Parcel.
 * Each object writes one marker int, and its own CREATOR reads that int back and returns the
 * shared instance, so an option taken out of a parcel is the same object and still matches in when
 * branches. The value of the marker is not used to pick the object; the CREATOR that is called
 * decides.
 */
package app.bridge.model

import android.os.Parcel
import android.os.Parcelable

sealed class BridgeOption : Parcelable {

    object SinglePageOption : BridgeOption() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The int carries no data, but it makes the write side and the read side handle the
            // same amount of parcel data.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SinglePageOption> {
            override fun createFromParcel(parcel: Parcel): SinglePageOption {
                // Singleton: the marker int is consumed and the shared instance returned
                parcel.readInt()
                return SinglePageOption
            }

            override fun newArray(size: Int): Array<SinglePageOption?> {
                return arrayOfNulls(size)
            }
        }

    }

    object LinkedOption : BridgeOption() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<LinkedOption> {
            override fun createFromParcel(parcel: Parcel): LinkedOption {
                // Reading the marker moves the parcel position past this option before the shared
                // LinkedOption is returned.
                parcel.readInt()
                return LinkedOption
            }

            override fun newArray(size: Int): Array<LinkedOption?> {
                return arrayOfNulls(size)
            }
        }

    }

    object DefaultOption : BridgeOption() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes the same single marker as the other two options.
        out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<DefaultOption> {
            override fun createFromParcel(parcel: Parcel): DefaultOption {
                parcel.readInt()
                return DefaultOption
            }

            override fun newArray(size: Int): Array<DefaultOption?> {
                return arrayOfNulls(size)
            }
        }

    }
}
