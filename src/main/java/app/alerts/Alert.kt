/*
 * Classifies an alert by its name through the type getter, which tries each Sport's fixture key
 * and then each team key, in the order cricket, football, rugby Opta, rugby Ellipse. The text
 * after the first key found becomes the id. Names that match no key but appear in the football,
 * rugby or cricket alert lists become Suppressed, and every other name becomes Ignored.
 */
package app.alerts

import com.cysanix.notification.tags.core.data.models.cricketAlertList
import com.cysanix.notification.tags.core.data.models.footBallAlertList
import com.cysanix.notification.tags.core.data.models.rugbyAlertList

interface Alert {
    val name: String
    val expiry: String?
    val value: Any?

    // Resolves the fixture or team this alert's name is tagged with
    val type: AlertTarget?
        get() {
            // resolve fixtures
            var fixtureId =
                Sport.CRICKET
                    .fixtureKey
                    .let { if (name.contains(it)) name.substringAfter(it) else null }
                    ?: Sport.FOOTBALL
                        .fixtureKey
                        .let { if (name.contains(it)) name.substringAfter(it) else null }
                    ?: Sport.RUGBY_OPTA
                        .fixtureKey
                        .let { if (name.contains(it)) name.substringAfter(it) else null }
                    ?: Sport.RUGBY_ELLIPSE
                        .fixtureKey
                        .let { if (name.contains(it)) name.substringAfter(it) else null }

            // resolve teams
            var teamId =
                Sport.CRICKET
                    .teamKey
                    .let { if (name.contains(it)) name.substringAfter(it) else null }
                    ?: Sport.FOOTBALL
                        .teamKey
                        .let { if (name.contains(it)) name.substringAfter(it) else null }
                    ?: Sport.RUGBY_OPTA
                        .teamKey
                        .let { if (name.contains(it)) name.substringAfter(it) else null }
                    ?: Sport.RUGBY_ELLIPSE
                        .teamKey
                        .let {
                            // substringAfter cuts at the first occurrence of the key, so
                            // "f-subscribed-opta-77" with the key "f-subscribed-opta-" yields the
                            // team id "77".
                            if (name.contains(it)) {
                                name.substringAfter(it)
                            } else {
                                null
                            }
                        }

            // A fixture match wins over a team match. The infix or does not short-circuit, so all
            // three lists are searched.
            return fixtureId?.let { AlertTarget.Fixture(it) } ?: teamId?.let { AlertTarget.Team(it) } ?: if (
                footBallAlertList.any { it == name } or
                rugbyAlertList.any { it == name } or
                cricketAlertList.any { it == name }
            ) {
                // Alert name is one of the known sport alerts
                AlertTarget.Suppressed
            } else {
                AlertTarget.Ignored
            }
        }
}
