/*
 * Handles a sign-up tap: it reports the click to CampaignFetcher, turns on progress so the button
 * becomes disabled, and starts the minimum-loading timing.
 */
package profileui

import android.view.View

import address.CampaignFetcher

internal class SignUpClickListener(private val fragment: CreateProfileAddressFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        CampaignFetcher.handleClick(v)
        fragment.viewModel.showProgress.value = true
        fragment.viewModel.startStopMinimumLoadingTimes()
    }
}
