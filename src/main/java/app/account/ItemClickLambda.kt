/*
 * Bound to one MembershipItem, it passes that item to the renderer's onItemClicked callback
 * whenever invoked without arguments.
 */
package app.account

import app.bridge.model.MembershipItem
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ItemClickLambda(
    val owner: CustomContentRenderer,
    val item: MembershipItem,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        owner.onItemClicked.invoke(item)
    }
}
