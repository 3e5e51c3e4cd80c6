/*
 * Holds one player's profile data plus match-time flags, and moves it across Android Parcel
 * boundaries. writeToParcel writes the constructor fields in a fixed order, and CREATOR reads them
 * back in that same order. Nullable Int, Boolean and PlayerStats values are each preceded by a 1/0
 * presence marker. The mutable properties declared in the class body are never written, so they
 * come back null after a round trip. Two derived properties build display names from the name
 * fields.
 */
package com.cysanix.opta.football.core.models

import android.os.Parcel
import android.os.Parcelable

data class Player(
        val id: String = "",
        val playerId: String? = null,
        val seasonId: String? = null,
        val competitionId: String? = null,
        val onLoan: String? = null,
        val firstName: String? = null,
        val lastName: String? = null,
        val known: String? = null,
        val knownName: String? = null,
        val birthDate: String? = null,
        val birthPlace: String? = null,
        val nationality: String? = null,
        val preferredFoot: String? = null,
        val weight: String? = null,
        val height: String? = null,
        val shirtNumber: Int? = null,
        val captain: Boolean? = null,
        val position: String? = null,
        val positionSide: String? = null,
        val joinDate: String? = null,
        val leaveDate: String? = null,
        val newTeam: String? = null,
        val country: String? = null,
        val playerStats: PlayerStats? = null
) : Parcelable {
  /**
   * Body properties sit outside the data-class constructor, so the generated equals, hashCode,
   * toString and copy ignore them, and so does parcelling.
   */
  var teamId: String? = null
  var playsHome: Boolean? = null
  var booked: Boolean? = null
  var sentOff: Boolean? = null
  var substituting: Pair<Int, String>? = null

  val firstInitialAndLastName: String
    get() {
      // A first name longer than one character shrinks to its initial plus ". ", so "John" and
      // "Smith" give "J. Smith". A null first name yields the last name alone, or "" if both are
      // null.
      return (if (firstName != null && firstName.length > 1) firstName.substring(0, 1) + ". " else
        "${firstName ?: ""}") +
              lastName.orEmpty()
    }

  val formationName: String
    get() = known ?: knownName ?: "$firstName $lastName".trim()

  /**
   * The write order must match the argument order in createFromParcel exactly, so a new field has
   * to go in at the same position in both.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(playerId)
    parcel.writeString(seasonId)
    parcel.writeString(competitionId)
    parcel.writeString(onLoan)
    parcel.writeString(firstName)
    parcel.writeString(lastName)
    parcel.writeString(known)
    parcel.writeString(knownName)
    parcel.writeString(birthDate)
    parcel.writeString(birthPlace)
    parcel.writeString(nationality)
    parcel.writeString(preferredFoot)
    parcel.writeString(weight)
    parcel.writeString(height)
    // Writes a 1 followed by the value, or a lone 0; the reader checks this marker before reading
    // any value.
    if (shirtNumber != null) {
      parcel.writeInt(1)
      parcel.writeInt(shirtNumber)
    } else {
      parcel.writeInt(0)
    }
    if (captain != null) {
      parcel.writeInt(1)
      // The Boolean is stored as an Int, 1 or 0, after its presence marker.
      parcel.writeInt(if (captain) 1 else 0)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(position)
    parcel.writeString(positionSide)
    parcel.writeString(joinDate)
    parcel.writeString(leaveDate)
    parcel.writeString(newTeam)
    parcel.writeString(country)
    if (playerStats != null) {
      parcel.writeInt(1)
      // PlayerStats writes itself inline into the same parcel, and PlayerStats.CREATOR reads it
      // back from the same position.
      playerStats.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Player> {
    override fun createFromParcel(parcel: Parcel): Player {
      // id uses !! because writeToParcel always writes a non-null String in that slot.
      return Player(
              parcel.readString()!!,
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              if (parcel.readInt() != 0) parcel.readInt() else null,
              if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              if (parcel.readInt() != 0) PlayerStats.CREATOR.createFromParcel(parcel) else null)
    }

    override fun newArray(size: Int): Array<Player?> {
      return arrayOfNulls(size)
    }
  }
}
