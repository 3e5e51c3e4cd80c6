/*
 * Click listener that hands its fixed event to the callback when the view is clicked.
 */
package app.ralberel

import android.view.View
import com.cysanix.ticketing.data.model.RalbeRelEventData

class TicketEventClickListener(
        private val onClick: (RalbeRelEventData) -> Unit,
        private val event: RalbeRelEventData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        onClick.invoke(event)
    }
}
