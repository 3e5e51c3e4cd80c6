/*
 * Holds only the event bus that the squad screen posts player selections to.
 */
package app.squad

import androidx.lifecycle.ViewModel
import app.events.EventBus

class SquadViewModel(
    val navigator: EventBus
): ViewModel()
