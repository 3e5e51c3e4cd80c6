/*
 * Builds JSON response bodies by string templating. Nullable arguments become JSON null, and
 * optional parts are left out entirely. player strings feed squad and team, team and event strings
 * feed match, and data or list wraps the result in the data envelope the SDK reads.
 */
package com.cysanix.opta

/** Bodies in the shapes the SDK's models parse (MatchResponse, MatchesResponse, CommentaryResponse, PlayersResponse). */
object OptaJson {
    /**
     * stats is raw JSON placed under playerStats; the empty default adds no playerStats key at
     * all.
     */
    fun player(id: String, first: String, last: String, shirt: Int?, position: String?, stats: String = "") =
        """{"id":"$id","firstName":"$first","lastName":"$last","shirtNumber":${shirt ?: "null"},""" +
            """"position":${position?.let { "\"$it\"" } ?: "null"}${if (stats.isEmpty()) "" else ",\"playerStats\":$stats"}}"""

    /** Eleven starters named "<prefix>1" .. "<prefix>11" (shirt = place) and the given substitutes. */
    fun squad(prefix: String, subs: List<String> = emptyList()) =
        (1..11).map { player("$prefix$it", "F", "$prefix$it", it, if (it == 1) "Goalkeeper" else "Defender") } + subs

    fun team(id: String, name: String, score: Int?, formation: String?, players: List<String>, stats: String? = null) =
        """{"id":"$id","name":"$name","shortName":"$name","score":${score ?: "null"},""" +
            """"imageUrls":{"DEFAULT":"http://localhost:8790/img/$id.png","ON_DARK":null},"players":[${players.joinToString(",")}]""" +
            ((stats ?: formation?.let { teamStats(3, 50f, it) })?.let { ""","teamStats":$it""" } ?: "") + "}"

    fun teamStats(corners: Int, possession: Float, formation: String, shots: Int = 7, onTarget: Int = 3) =
        """{"cornersWon":$corners,"freeKicksWon":9,"freeKicksConceded":11,"numberOfFouls":10,"teamYellowCards":2,""" +
            """"teamRedCards":0,"possession":$possession,"shotsOnGoal":$shots,"shotsOnTarget":$onTarget,"formation":"$formation"}"""

    /**
     * details is raw JSON appended after the type field, so it must start with a comma, as in
     * ","goalDetails":{...}".
     */
    fun event(type: String, minute: Int, teamId: String?, details: String = "") =
        """{"period":"First Half","time":"$minute'","minute":$minute,"second":0,"teamId":${teamId?.let { "\"$it\"" } ?: "null"},""" +
            """"type":"$type"$details}"""

    fun match(id: String, status: String, home: String, away: String, date: String = "2024-05-04T14:00:00.000Z",
              events: List<String> = emptyList(), minute: Int? = null, period: String? = null) =
        """{"id":"$id","feedMatchId":1,"homeTeam":$home,"awayTeam":$away,"date":"$date","competitionId":8,""" +
            """"competition":"Premier League","events":[${events.joinToString(",")}],"status":"$status",""" +
            """"venue":{"name":"Selhurst Park"},"minute":${minute ?: "null"},"period":${period?.let { "\"$it\"" } ?: "null"},"seasonId":2024}"""

    /**
     * data wraps one body as {"data":...}, and list wraps several as a data array.
     */
    fun data(body: String) = """{"data":$body}"""
    fun list(items: List<String>) = """{"data":[${items.joinToString(",")}]}"""
}
