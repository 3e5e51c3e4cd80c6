/*
 * Forwards a clicked link string from the membership buttons to the renderer's onLinkClicked
 * callback.
 */
package app.account

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ButtonLinkClickLambda(
    val owner: CustomContentRenderer,
) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(link: String) {
        owner.onLinkClicked.invoke(link)
    }
}
