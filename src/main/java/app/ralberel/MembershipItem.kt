/*
 * Membership entry that can travel in a Parcel. writeToParcel and MembershipItemCreator must read
 * and write the fields in exactly the same order, or values shift into the wrong fields.
 */
package app.ralberel

import android.os.Parcel
import android.os.Parcelable

data class MembershipItem(
        val id: String,
        val name: String?,
        val year: Int?,
        val loyaltyPoints: Float?,
        val memberId: String?,
        val cardNumber: String?,
        val season: Boolean,
        val barcode: String?,
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(name)
            // Nullable numbers are written as flag 1 followed by the value, or as flag 0 alone;
            // the reader checks the flag before reading a value.
            year?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            loyaltyPoints?.let {
                writeInt(1)
                writeFloat(it)
            } ?: writeInt(0)
            writeString(memberId)
            writeString(cardNumber)
            // The boolean is stored as 1 or 0, and any nonzero value reads back as true.
            writeInt(if (season) 1 else 0)
            writeString(barcode)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class MembershipItemCreator : Parcelable.Creator<MembershipItem> {
        override fun createFromParcel(parcel: Parcel): MembershipItem {
            // The id is read with !!, so a parcel holding a null id throws here.
            return MembershipItem(
                    parcel.readString()!!,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    parcel.readString(),
                    parcel.readString(),
            parcel.readInt() != 0,
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<MembershipItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Parcelable lookup expects it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MembershipItem> = MembershipItemCreator()
    }
}
