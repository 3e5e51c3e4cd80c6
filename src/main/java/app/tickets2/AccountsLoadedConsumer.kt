/*
 * Turns the paired pending-link and linked-account responses into one list of account-email rows
 * and publishes it, with the parent's email address, on the view model's linkedAccounts. Pending
 * links come first, sorted by code, each marked false with no accounts. Then comes one row per
 * distinct linked email, marked true and holding every linked account with that email.
 */
package app.tickets2

import com.cysanix.ticketing.data.model.IncrowdResponseBody
import com.cysanix.ticketing.data.model.PendingLink
import com.cysanix.ticketing.data.model.RalbeRelLinkedAccount
import com.cysanix.ticketing.data.model.RalbeRelMyAccountEmail
import io.reactivex.functions.Consumer
import kotlin.Pair

class AccountsLoadedConsumer(private val parent: RalbeRelLinkViewModel.LinkedAccountsConsumer) : Consumer<Pair<IncrowdResponseBody<List<PendingLink>?>, IncrowdResponseBody<List<RalbeRelLinkedAccount>>>> {
    override fun accept(t: Pair<IncrowdResponseBody<List<PendingLink>?>, IncrowdResponseBody<List<RalbeRelLinkedAccount>>>) {


        val pendingLinkAccounts = ArrayList<RalbeRelMyAccountEmail>()
        val pendingLinks =  t.first.data

        if (pendingLinks != null) {
            val pendingLinkEmails = pendingLinks.sortedWith(PendingLinkCodeComparator())
            for (pendingLink in pendingLinkEmails) {
                pendingLinkAccounts.add(RalbeRelMyAccountEmail(pendingLink.verificationEmail, false, listOf()))
            }
        }

        val linkedAccounts = t.second.data
        if(linkedAccounts != null) {
            // Collects the distinct emails in first-seen order: emails a, b, a give rows a then b,
            // and row a holds two accounts.
            val linkedAccountEmails = ArrayList<String>()
            for(linkedAccount in linkedAccounts) {
                if(!linkedAccountEmails.contains(linkedAccount.email)) {
                    linkedAccountEmails.add(linkedAccount.email)
                }
            }

            for(linkedAccountEmail in linkedAccountEmails) {

                val emailMatchAccounts = ArrayList<RalbeRelLinkedAccount>()
                for(linkedAccount in linkedAccounts) {
                    if(linkedAccount.email == linkedAccountEmail) {
                        emailMatchAccounts.add(linkedAccount)
                    }
                }

                pendingLinkAccounts.add(RalbeRelMyAccountEmail(linkedAccountEmail, true, emailMatchAccounts))
            }
        }

        // Replaces the whole value each time, and posts an empty list when both data fields are
        // null.
        parent.viewModel.linkedAccounts.value = Pair(pendingLinkAccounts, parent.emailAddress)
    }

}
