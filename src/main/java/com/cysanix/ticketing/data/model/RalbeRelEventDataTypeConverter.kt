/*
 * Turns event metadata into one comma-separated string of matchId, homeTeamId and awayTeamId, and
 * parses it back. toMetadata reads the fields in the same order that fromMetadata writes them.
 */
package com.cysanix.ticketing.data.model

class RalbeRelEventDataTypeConverter {
    fun fromMetadata(ralbeRelEventMetaData: RalbeRelEventMetaData?): String = "${ralbeRelEventMetaData?.matchId},${ralbeRelEventMetaData?.homeTeamId},${ralbeRelEventMetaData?.awayTeamId}"

    fun toMetadata(ralbeRelEventMetaDataString: String): RalbeRelEventMetaData = RalbeRelEventMetaData().apply {
        // A string with fewer than three comma-separated parts makes the index lookups throw.
        val splitString = ralbeRelEventMetaDataString.split(",")
        this.matchId = splitString[0].toIntOrNull()
        this.homeTeamId = splitString[1]
        this.awayTeamId = splitString[2]
    }
}
