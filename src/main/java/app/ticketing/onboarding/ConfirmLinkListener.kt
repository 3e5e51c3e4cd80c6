/*
 * Handles the link dialog's positive button: dismisses the dialog, then has the current provider's
 * auth repository link accounts with the token.
 */
package app.ticketing.onboarding

import android.content.DialogInterface
import com.cysanix.ticketing.TicketingSdk
import app.auth3.AuthProviders

class ConfirmLinkListener(private val fragment: AccountOnboardingFragment, private val token: String) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        AuthProviders
                .getAuthRepository(TicketingSdk.authProvider)
                .linkAccounts(token)
    }

}
