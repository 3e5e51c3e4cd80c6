/*
 * Opens the ElraTec link terms URL from a string resource in a custom tab, using the fragment's
 * context.
 */
package app.ticketing.onboarding

import android.view.View
import uk.co.tallevel.fli.palace.R
import app.util2.openCustomTab

class TermsLinkListener(private val fragment: AccountOnboardingFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        openCustomTab(fragment.requireContext(), fragment.getString(R.string.elratec_link_terms_url))
    }

}
