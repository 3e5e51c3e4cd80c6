/*
 * Represents a selectable favourite team, converted from the network model and passed between
 * components as a Parcelable. from() returns null for any model lacking an id, a value or an
 * optaId, so callers must handle null results. EMPTY gives a placeholder instance.
 */
package com.cysanix.fs.profile.domain

import android.os.Parcel
import android.os.Parcelable

import com.cysanix.fs.profile.data.model.FavouriteTeamNetworkModel

data class FavouriteTeamOption(
        val id: Int,
        val name: String,
        val optaId: String,
        val selected: Boolean,
        val compId: String?,
        val hidden: Boolean,
        val crestUrl: String?
) : Parcelable {

    /**
     * Order matches writeToParcel. The !! on name and optaId rely on writeToParcel having written
     * these from non-null fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(optaId)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(compId)
        parcel.writeInt(if (hidden) 1 else 0)
        parcel.writeString(crestUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<FavouriteTeamOption> {
            override fun createFromParcel(parcel: Parcel): FavouriteTeamOption {
                return FavouriteTeamOption(parcel)
            }

            override fun newArray(size: Int): Array<FavouriteTeamOption?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Placeholder with id -1 and empty strings. Note that compId is an empty string here while
         * crestUrl is null.
         */
        val EMPTY = FavouriteTeamOption(-1, "", "", false, "", false, null)

        /**
         * Returns null unless id, value and metadata.optaId are all present; for example, a model
         * whose metadata exists but has a null optaId maps to null.
         */
        internal fun from(model: FavouriteTeamNetworkModel): FavouriteTeamOption? {
            return if (model.id != null && model.value != null && model.metadata?.optaId != null) {
                // The condition above has already checked these values, so the !! asserts restate
                // that check for the compiler.
                FavouriteTeamOption(model.id!!,
                        model.value!!,
                        model.metadata!!.optaId!!,
                        model.selected,
                        model.metadata!!.compId,
                        model.metadata!!.hidden,
                        model.metadata!!.crestUrl
                )
            } else {
                null
            }
        }
    }
}
