/*
 * Handles the link dialog's negative button: dismisses the dialog, shows the terms and conditions,
 * and logs the refusal as an error.
 */
package app.ticketing.onboarding

import android.content.DialogInterface
import com.cysanix.ticketing.TicketingSdk
import logging.ErrorLogger

class CancelLinkListener(private val fragment: AccountOnboardingFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        TicketingSdk.ticketingFragment?.showTermsAndConditions()
        ErrorLogger.e("User refused ElraTec link")
    }

}
