/*
 * Shows one event's tickets as swipeable pages, each page a TicketFragment built from the event,
 * the ticket at that position and the position itself. The event comes from the "EVENT" argument
 * in onCreate. The pager adapter reads it at call time, so if the argument is missing it sees null
 * and shows no pages.
 */
package tickets.wallet.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.cysanix.ticketing.data.model.RalbeRelEventData
import kotlinx.android.synthetic.main.fragment_tickets_wallet_events.*
import uk.co.tallevel.fli.palace.R

class TicketEventsFragment : Fragment() {

    var event: RalbeRelEventData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey("EVENT")) {
                // Stays null when the key is absent or holds null; either case leaves the pager
                // with no pages.
                event = it["EVENT"] as RalbeRelEventData?
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tickets_wallet_events, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ticketing_ticket_view_pager?.let {
            with(it) {
                adapter = TicketPagerAdapter()
            }
        }

        ticketing_ticket_indicator?.let {
            it.setViewPager(ticketing_ticket_view_pager)
        }

        // The page indicator is only shown when there is more than one ticket
        ticketing_ticket_indicator?.let {
            // With no event or no ticket list the count is 0, so 0 or 1 ticket hides the indicator
            // and 2 or more show it.
            val numTickets = event?.tickets?.size ?: 0
            if (numTickets <= 1) {
                View.GONE
            } else {
                View.VISIBLE
            }.also { visibility -> it.visibility = visibility }
        }
    }

    inner class TicketPagerAdapter :
        FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return event?.tickets?.size ?: 0
        }

        override fun getItem(position: Int): Fragment {
            // A local copy lets the nullable property be smart-cast in the checks below.
            val event = event
            val fragment = TicketFragment()
            val args = Bundle()
            args.putParcelable("EVENT", event)

            args.putParcelable(
                "TICKET", if (event != null && event.tickets != null) {
                    // Position ranges below getCount, which uses the same list size, so this
                    // lookup stays in bounds.
                    event.tickets?.get(position)
                } else {
                    null
                }
            )
            args.putInt("POSITION", position)
            fragment.arguments = args
            return fragment
        }
    }
}
