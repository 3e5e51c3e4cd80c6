/*
 * Holds one client's contact preference settings in the domain layer, built from the network model
 * through from(). It can be passed between Android components as a Parcelable, with the nested
 * ContactPreferences written and read inline within the same parcel.
 */
package com.cysanix.fs.profile.domain

import android.os.Parcel
import android.os.Parcelable

import com.cysanix.fs.profile.data.model.ClientContactPreferencesNetworkModel

data class ClientContactPreferences(
        val name: String,
        val client: String,
        val privacyPolicy: String? = null,
        val text: String? = null,
        val preferences: ContactPreferences,
        val key: String? = null
) : Parcelable {

    /**
     * Fields must be read in exactly the order writeToParcel writes them; changing either side
     * alone shifts every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            ContactPreferences.CREATOR.createFromParcel(parcel),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(client)
        parcel.writeString(privacyPolicy)
        parcel.writeString(text)
        // The nested object is written directly into this parcel with flags 0, and the constructor
        // reads it back at the same position through ContactPreferences.CREATOR.
        preferences.writeToParcel(parcel, 0)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism looks
         * up by name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClientContactPreferences> {
            override fun createFromParcel(parcel: Parcel): ClientContactPreferences {
                return ClientContactPreferences(parcel)
            }

            override fun newArray(size: Int): Array<ClientContactPreferences?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Copies fields one-for-one, converting only the nested preferences through
         * ContactPreferences.from so their nulls become false.
         */
        internal fun from(networkModel: ClientContactPreferencesNetworkModel): ClientContactPreferences {
            return ClientContactPreferences(
                    name = networkModel.name,
                    client = networkModel.client,
                    privacyPolicy = networkModel.privacyPolicy,
                    text = networkModel.text,
                    preferences = ContactPreferences.from(networkModel.preferences),
                    key = networkModel.key
            )
        }
    }
}
