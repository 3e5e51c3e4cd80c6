/*
 * On tap, reports a post-vote row's index to the row listener; any state other than PostVoteState
 * throws ClassCastException.
 */
package motm.poll

import android.view.View

class PostVoteClickListener(
  private val listener: OptionRowView.RowClickListener,
  private val state: OptionState
) : View.OnClickListener {
  override fun onClick(v: View?) {
    listener.onRowClick((state as PostVoteState).index)
  }
}
