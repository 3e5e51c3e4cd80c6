/*
 * Returns a MoreEntry's section; any other value throws ClassCastException.
 */
package menu

class ColumnSelector : (Any) -> Any {
    override fun invoke(value: Any): Any = (value as MoreEntry).section

    companion object {
        val INSTANCE: ColumnSelector = ColumnSelector()
    }
}
