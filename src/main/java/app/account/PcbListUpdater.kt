/*
 * Success handler for loadPcb: sets pcb from the list's first block, ignoring empty lists.
 */
package app.account

import app.bridge.model.ContentBlockItem

class PcbListUpdater(
    private val owner: PcbViewModel
) : Function1<List<ContentBlockItem>, Unit> {
    override fun invoke(items: List<ContentBlockItem>) {
        items.firstOrNull()?.let { pcb ->
            owner.mutablePcb.value = pcb
        }
    }
}
