/*
 * A SealedEvent that carries one Player reference, possibly null.
 */
package app.events

import com.cysanix.opta.football.core.models.Player

class PlayerSelectedAction(val player: Player?) : SealedEvent()
