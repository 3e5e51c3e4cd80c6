/*
 * On a click of the button it is attached to, posts the shared MembershipsEvent object to the
 * activity's main view model; which button was pressed is not checked.
 */
package app.events3

import android.content.DialogInterface
import app.events.MembershipsEvent
import uk.co.tallevel.fli.palace.features.main.MainActivity

/**
 * The "see memberships" answer of the members-only article dialog: opens the memberships screen,
 * where the membership the article needs can be had.
 */
class NewsEntitlementListener(private val activity: MainActivity, private val position: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.mainViewModel.postEvent(MembershipsEvent)
    }
}
