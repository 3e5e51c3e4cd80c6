/*
 * Maps a Player onto an IPlayerProfileView, turning each model field into display text before
 * assigning it to the matching view property.
 */
package com.cysanix.opta.football.players.profile

import com.cysanix.opta.football.core.models.Player
import dates.DateUtils
import java.text.SimpleDateFormat
import java.util.Locale

class PlayerProfilePresenter(
    val view: IPlayerProfileView
) {
    /**
     * A null player leaves every view property untouched; known is preferred over knownName as the
     * display name.
     */
    fun onPlayerSet(player: Player?) {
        player?.run {
            view.playerId = playerId
            view.number = shirtNumber?.toString()
            view.position = position

            setPlayerName(known ?: knownName, firstName, lastName)
            setDate(birthDate)
            setNationality(nationality, country)
            setHeight(height)
            setWeight(weight)
        }
    }

    // Converts the ISO timestamp of the birth date into a day/month/year string
    fun setDate(birthDate: String?) {
        // A null birthDate yields a null dob, while a string that does not match the pattern makes
        // parse throw ParseException.
        val date = birthDate?.let {
            val date =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).parse(it)
            DateUtils.format(date, "dd/MM/yyy")
        }
        view.dob = date
    }

    fun setHeight(height: String?) {
        // Appends the unit with no space, so "1.85" becomes "1.85m"; null stays null so the view
        // can show its placeholder.
        view.height = height?.let { it + "m" }
    }

    fun setNationality(nationality: String?, country: String?) {
        view.nationality = nationality ?: country
    }

    fun setPlayerName(known: String?, firstName: String?, lastName: String?) {
        // Without a known name, the first and last names are joined with one space, so "A" and "B"
        // give "A B".
        val name = known ?: "$firstName $lastName"
        view.name = name
    }

    fun setWeight(weight: String?) {
        view.weight = weight?.let { it + "kg" }
    }
}
