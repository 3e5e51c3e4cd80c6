package payload

/**
 * What a fan-score bar is requested for (BarService's path): the bar backend's base URL, the club's
 * client id, the season and the competition (Retrofit refuses a null path value).
 */
class BarPayload(
    val baseUrl: String,
    val clientId: String,
    val seasonId: String?,
    val competitionId: String?
)
