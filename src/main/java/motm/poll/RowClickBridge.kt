/*
 * Forwards a tapped row's index to the fragment callback of the holder.
 */
package motm.poll

class RowClickBridge(private val holder: MotmOptionsFragment.OptionViewHolder) : OptionRowView.RowClickListener {
  override fun onRowClick(index: Int) {
    holder.parent.callback.onOptionSelected(index)
  }
}
