/*
 * Looks up the status of each available link rel for the owner's email and the client's source
 * system, then uses Maybe.zip with StatusListCollector to merge all the lookups into one Maybe.
 */
package app.tickets2

import com.cysanix.ticketing.data.model.TicketsClient
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

class AvailableLinksMapper(
    private val owner: TicketsLinkConsumer,
    private val client: TicketsClient?
) : Function<List<String>, MaybeSource<List<String>>> {

    override fun apply(availableLinks: List<String>): MaybeSource<List<String>> {
        return Maybe.zip(
            availableLinks.map {
                owner.viewModel.repo.getLinkStatus(
                    sourceSystemId = client?.sourceSystem ?: "",
                    email = owner.email,
                    rel = it
                ).toMaybe()
            },
            StatusListCollector()
        )
    }
}
