// The rest of class MappingFunction (MappingFunction.kt): its tickets kind (4), left out until the tickets
// landing (G4: tickets.TicketsViewModel, tickets.ListItem) builds. Move these back into MappingFunction then:
// the imports, the constructor, and the branch in apply (before its `else`, as `4 -> {`).
package app.article

import app.events.FlagPair
import tickets.ListItem
import tickets.TicketsViewModel
import uk.co.tallevel.fli.palace.R

class MappingFunction {

    constructor(viewModel: TicketsViewModel) {
        this.kind = 4
        this.source = viewModel
    }

    fun apply(o: Any): Any {
        return when(this.kind) {
            else -> {
                val viewModel = this.source as TicketsViewModel

                // The five fixed landing entries always come first, in this order, followed by the
                // incoming items; an empty input still yields the fixed entries.
                listOf<ListItem>(

                    // Wallet link
                    ListItem.ActionItem(R.string.tickets_landing_wallet, FlagPair(false)),

                    // Info link
                    ListItem.LinkItem(R.string.tickets_landing_info_text, viewModel.ticketLinks.getInfoUrl()),

                    // Buy link
                    ListItem.LinkItem(R.string.tickets_landing_buy_text, viewModel.ticketLinks.getBuyUrl()),

                    // Premium Matchday link
                    ListItem.LinkItem(R.string.tickets_landing_premium_matchday, viewModel.ticketLinks.getPremiumMatchdayUrl()),

                    // Ticket Info heading
                    ListItem.SpacerItem(R.string.tickets_landing_info_heading)

                ) + (o as List<ListItem>)
            }
        }
    }
}
