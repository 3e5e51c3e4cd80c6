/*
 * Publishes the first block of a list as PcbViewModel's pcb; an empty list leaves it unchanged.
 */
package app.account

import app.bridge.model.ContentBlockItem

class PcbListHandler(private val owner: PcbViewModel) : Function1<List<ContentBlockItem>, Unit> {
    override operator fun invoke(pcbs: List<ContentBlockItem>) {
        pcbs.firstOrNull()?.let { pcb ->
            owner.mutablePcb.value = pcb
        }
    }
}
