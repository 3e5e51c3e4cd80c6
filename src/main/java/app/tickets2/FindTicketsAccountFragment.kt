/*
 * Lets the user choose which account to find tickets with. It loads the SDK profile off the main
 * thread, shows its email, and caches it in elraTecUsername so a later click can pass it on. Both
 * options call the parent TicketsWalletFragment2's showAccountDialog, and the other-account option
 * always passes an empty string.
 */
package app.tickets2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cysanix.ticketing.TicketingSdk
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.ErrorLogger
import io.reactivex.functions.Consumer
import uk.co.tallevel.fli.palace.R
import io.reactivex.schedulers.Schedulers

class FindTicketsAccountFragment : RalbeRelDialog() {
  /**
   * Null until the profile loads; the ElraTec account click sends an empty string until then.
   */
  private var elraTecUsername: String? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    inflater.inflate(R.layout.fragment_find_tickets_account, container, false)

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The request runs on the io scheduler and results arrive on the main thread, because the
    // success handler updates a view.
    TicketingSdk.profileHandler.invoke()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { profile ->
          elraTecUsername = profile.email
          view.findViewById<TextView>(R.id.tickets_find_my_tickets_elratec_account)
            .text = elraTecUsername
        },
        ElraTecErrorLogger
      )
    // If the parent is not a TicketsWalletFragment2, the safe cast yields null and the click does
    // nothing.
    view.findViewById<LinearLayout>(R.id.tickets_find_my_tickets_another_account_container)?.setOnClickListener {
      (parentFragment as? TicketsWalletFragment2)?.showAccountDialog("")
    }
    view.findViewById<LinearLayout>(R.id.tickets_find_my_tickets_elratec_account_container)?.setOnClickListener {
      (parentFragment as? TicketsWalletFragment2)?.showAccountDialog(elraTecUsername.orEmpty())
    }
  }

  /**
   * Handles profile load failures by only logging them, so the account label keeps its layout
   * text.
   */
  object ElraTecErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
      ErrorLogger.logFailure(error, "Failed to get ElraTec user")
    }
  }
}
