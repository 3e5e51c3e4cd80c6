/*
 * Immutable-shape user profile that crosses Android process and component boundaries as a
 * Parcelable and is built from the network layer's model through the companion's from. Every
 * property is a var with a default of null except id and email, so a profile needs only those two.
 * The private Parcel constructor and writeToParcel must keep the same field order, because a
 * Parcel is read back strictly in the order it was written.
 */
package com.cysanix.fs.profile.domain

import android.os.Parcel
import android.os.Parcelable
import com.cysanix.fs.profile.data.model.UserProfileNetworkModel

data class UserProfile(
    var id: Int,
    var email: String,
    var firstName: String? = null,
    var lastName: String? = null,
    var screenName: String? = null,
    var profilePictureUrl: String? = null,
    var dob: String? = null,
    var gender: String? = null,
    var address1: String? = null,
    var address2: String? = null,
    var town: String? = null,
    var region: String? = null,
    var country: String? = null,
    var postcode: String? = null
) : Parcelable {

    /**
     * Joins first and last name with one space and trims it, so firstName "Ana" with a null
     * lastName gives "Ana", and both null give an empty string.
     */
    val readableName: String
        get() = "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()

    /**
     * Reads fields in exactly the order writeToParcel writes them, and the !! on email throws if
     * the parcel holds a null there.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        email = parcel.readString()!!,

        firstName = parcel.readString(),
        lastName = parcel.readString(),
        screenName = parcel.readString(),
        profilePictureUrl = parcel.readString(),
        dob = parcel.readString(),
        gender = parcel.readString(),
        address1 = parcel.readString(),
        address2 = parcel.readString(),
        town = parcel.readString(),
        region = parcel.readString(),
        country = parcel.readString(),
        postcode = parcel.readString()
    )

    /**
     * run makes the last writeString the result, so this returns Unit as the override requires.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(id)
        writeString(email)
        writeString(firstName)
        writeString(lastName)
        writeString(screenName)
        writeString(profilePictureUrl)
        writeString(dob)
        writeString(gender)
        writeString(address1)
        writeString(address2)
        writeString(town)
        writeString(region)
        writeString(country)
        writeString(postcode)
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfile> = object : Parcelable.Creator<UserProfile> {
            override fun createFromParcel(parcel: Parcel) = UserProfile(parcel)

            override fun newArray(size: Int) = arrayOfNulls<UserProfile>(size)
        }

        /**
         * Copies the network model field by field and renames profilePicture to profilePictureUrl
         * and birthDate to dob.
         */
        internal fun from(networkModel: UserProfileNetworkModel): UserProfile {
            return networkModel.run {
                UserProfile(
                    id = id,
                    email = email,
                    firstName = firstName,
                    lastName = lastName,
                    screenName = screenName,
                    profilePictureUrl = profilePicture,
                    dob = birthDate,
                    gender = gender,
                    address1 = address1,
                    address2 = address2,
                    town = town,
                    region = region,
                    country = country,
                    postcode = postcode
                )
            }
        }
    }

}
