/*
 * Starts the wallet work for one membership when the NFC button is tapped.
 */
package membership

import android.view.View
import androidx.lifecycle.viewModelScope
import app.ralberel.MembershipItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WalletClickListener(
    private val fragment: MembershipDetailFragment,
    private val membershipItem: MembershipItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        val viewModel = fragment.viewModel
        val coroutineExceptionHandler: CoroutineExceptionHandler = WalletErrorHandler(viewModel)
        // It runs on the IO dispatcher in the view model's scope, so it is cancelled when the view
        // model is cleared. Any exception thrown while building CampaignFetcher goes to
        // WalletErrorHandler.
        viewModel.viewModelScope.launch(context = Dispatchers.IO + coroutineExceptionHandler) {
            CampaignFetcher(
                viewModel,
                membershipItem
            )
        }
    }
}
