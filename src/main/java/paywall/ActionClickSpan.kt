/*
 * A clickable text span that, on tap, passes the item's privacy policy URL to the supplied
 * callback.
 */
package paywall

import android.text.style.ClickableSpan
import android.view.View
import app.bridge.model.MarketingInfoItem

internal class ActionClickSpan(
    private val onLinkClick: (String) -> Unit,
    private val link: MarketingInfoItem,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        onLinkClick(link.privacyPolicyUrl)
    }
}
