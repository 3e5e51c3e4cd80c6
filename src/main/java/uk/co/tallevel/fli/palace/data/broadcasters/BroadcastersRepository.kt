/*
 * Fetches broadcaster listings for fixtures from the broadcasting-schedule service and reduces
 * each listing to Broadcaster values. Both queries read competition and team id lists from
 * Firebase Remote Config, format dates as yyyy-MM-dd and send the device's network country code.
 * Items are matched by their Opta id with a leading "g" removed, so callers pass ids without that
 * prefix.
 */
package uk.co.tallevel.fli.palace.data.broadcasters

import android.telephony.TelephonyManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.events.RemoteConfigUrls
import app.util2.CoroutineDispatchers
import kotlinx.coroutines.withContext
import dates.format
import java.time.LocalDate

class BroadcastersRepository(
    private val service: BroadcastersService,
    private val remoteConfigManager: RemoteConfigUrls,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val telephonyManager: TelephonyManager
) : BroadcastersDataSource {
    private companion object {
        const val ORIGIN = "https://www.premierleague.com"
        const val ACCOUNT = "premierleague"
        const val DATE_PATTERN = "yyyy-MM-dd"
    }

    /**
     * Only the name is carried over; any other field of the API broadcaster is dropped.
     */
    private fun ApiBroadcaster.mapBroadcaster() = Broadcaster(name = name)

    override suspend fun getBroadcastersForFixture(
        optaId: String,
        kickoffDate: LocalDate,
    ): List<Broadcaster> {
        // The whole lookup, including the network call, runs on the io dispatcher.
        return withContext(coroutineDispatchers.io) {
            val comps = FirebaseRemoteConfig.getInstance().getString("broadcasters_comp_ids")
            val teams = FirebaseRemoteConfig.getInstance().getString("broadcasters_team_ids")
            // Start and end get the same formatted value, so the query covers only the kickoff
            // day.
            val formattedDate = kickoffDate.atStartOfDay().format(DATE_PATTERN)
            // If reading the network country throws, the code sends null instead; Retrofit leaves
            // a null query value out of the request.
            val countryCode = try {
                telephonyManager.networkCountryIso
            } catch (t: Throwable) {
                null
            }
            // find keeps the first item whose stripped id equals optaId, and no match gives an
            // empty list.
            service.getBroadcasters(
                origin = ORIGIN,
                account = ACCOUNT,
                startDate = formattedDate,
                endDate = formattedDate,
                comps = comps,
                teams = teams,
                countryCode = countryCode,
            ).content
                .find { it.fixture.altIds.opta.removePrefix("g") == optaId }
                ?.broadcasters
                ?.map { it.mapBroadcaster() } ?: emptyList()
        }
    }

    override suspend fun getBroadcastersForFixtures(
        fixtureIds: List<String>,
        startDate: LocalDate,
        endDate: LocalDate
    ): Map<String, List<Broadcaster>> {
        val comps = FirebaseRemoteConfig.getInstance().getString("broadcasters_comp_ids")
        val teams = FirebaseRemoteConfig.getInstance().getString("broadcasters_team_ids")
        val formattedStartDate = startDate.atStartOfDay().format(DATE_PATTERN)
        val formattedEndDate = endDate.atStartOfDay().format(DATE_PATTERN)
        val countryCode = try {
            telephonyManager.networkCountryIso
        } catch (t: Throwable) {
            null
        }
        // Fixtures the service does not return are absent from the map, and if two items share a
        // stripped id, associateBy keeps the later one.
        return service.getBroadcasters(
            origin = ORIGIN,
            account = ACCOUNT,
            startDate = formattedStartDate,
            endDate = formattedEndDate,
            comps = comps,
            teams = teams,
            countryCode = countryCode,
        ).content
            .filter { fixtureIds.contains(it.fixture.altIds.opta.removePrefix("g")) }
            .associateBy({ it.fixture.altIds.opta.removePrefix("g") }) { item ->
                item.broadcasters.map { it.mapBroadcaster() }
            }
    }
}
