/*
 * A click listener that does nothing, used as a placeholder for dialog buttons.
 */
package app.ticketing.onboarding

import android.content.DialogInterface

class NoOpClickListener : DialogInterface.OnClickListener {

    companion object {
        val NO_OP = NoOpClickListener()
    }

    override fun onClick(dialog: DialogInterface?, which: Int) = Unit

}
