/*
 * Holds the email opt-in flag and whether a preference has been set. The object is Parcelable,
 * storing each boolean as an int, and from() turns nullable network flags into plain booleans.
 */
package com.cysanix.fs.profile.domain

import android.os.Parcel
import android.os.Parcelable

import com.cysanix.fs.profile.data.model.ContactPreferencesNetworkModel

data class ContactPreferences(
        val email: Boolean,
        val set: Boolean = false
) : Parcelable {

    /**
     * Reads email first, then set, and treats any non-zero int as true, matching the 1 or 0
     * written below.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (email) 1 else 0)
        parcel.writeInt(if (set) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactPreferences> {
            override fun createFromParcel(parcel: Parcel): ContactPreferences {
                return ContactPreferences(parcel)
            }

            override fun newArray(size: Int): Array<ContactPreferences?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A missing flag counts as false, so a model with email null and set null yields
         * ContactPreferences(false, false).
         */
        internal fun from(networkModel: ContactPreferencesNetworkModel): ContactPreferences {
            return ContactPreferences(
                    email = networkModel.email ?: false,
                    set = networkModel.set ?: false
            )
        }
    }
}
