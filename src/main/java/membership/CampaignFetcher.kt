/*
 * A suspending function that awaits the SDK's auth token, asks for the membership's NFC pass URL,
 * then posts the URL as a success event.
 */
package membership

import app.ralberel.MembershipItem
import com.cysanix.ticketing.TicketingSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

/**
 * The wallet pass request WalletClickListener starts: the signed-in user's token, then the membership's NFC pass URL,
 * posted as a success event on the main thread. A failure leaves through the caller's WalletErrorHandler.
 */
internal suspend fun CampaignFetcher(viewModel: MembershipDetailViewModel, membershipItem: MembershipItem) {
    // await suspends until the Rx source yields the token; an error is rethrown here and ends the
    // function before the URL request.
    val token = TicketingSdk.authTokenHandler().await()
    val url = viewModel.nfcDataSource.getMembershipNFCPassUrl(token, membershipItem.id)
    // The event is set through value, which must happen on the main thread, so the switch comes
    // first.
    withContext(Dispatchers.Main) {
        viewModel.mutableEvents.value = com.incrowd.icutils.utils.ui.UIEvent(MembershipDetailViewModel.Event.SuccessEvent(url))
    }
}
