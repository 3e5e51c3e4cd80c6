/*
 * Passes each built item list to the menu adapter through submitList.
 */
package club.quaretia

import menu2.MenuAdapter
import menu2.MenuAdapter.MenuItem2

class ListSubmitter(private val adapter: MenuAdapter) : (List<MenuItem2>) -> Unit {
    override fun invoke(list: List<MenuItem2>) {
        adapter.submitList(list)
    }
}
