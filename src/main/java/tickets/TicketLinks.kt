/*
 * Resolves the three ticket link URLs anew on every call; nothing is cached.
 */
package tickets

import app.events.RemoteConfigUrls
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The Tickets landing's link rows (info, buy, premium matchday): Remote Config values, as the app's other web links.
 * The buy and matchday links are RemoteConfigUrls' own; the info page has a key of its own.
 */
class TicketLinks(private val urls: RemoteConfigUrls) {
    /**
     * A key with no fetched or default value yields Remote Config's static string default.
     */
    fun getInfoUrl(): String = FirebaseRemoteConfig.getInstance().getString("tickets_info_url")

    fun getBuyUrl(): String = urls.getTicketsOnlineV3Url()

    fun getPremiumMatchdayUrl(): String = urls.getPremiumMatchdayUrl()
}
