/*
 * Click listener that passes its fixed membership item to the callback.
 */
package app.ralberel

import android.view.View

class MembershipClickListener(
        private val onClick: (MembershipItem) -> Unit,
        private val item: MembershipItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        onClick.invoke(item)
    }
}
