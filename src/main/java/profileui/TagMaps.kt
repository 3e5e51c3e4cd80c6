package profileui

import app.alerts.Alert
import fixture.tags.FixtureInfo

/** toTagMap in the extension form its callers use (match cards, the match centre): the alerts' on/off per fixture. */
@JvmName("toTagMapOf")
internal fun List<Alert>.toTagMap(fixtures: List<FixtureInfo>): Map<String, Boolean> = toTagMap(this, fixtures)
