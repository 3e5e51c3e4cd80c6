/*
 * A FrameLayout for one poll option row that inflates its own layout and caches child lookups by
 * id. setSelectedState swaps the row background and lifts the player image by one dp when
 * selected, and resets both otherwise.
 */
package motm.poll

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import uk.co.tallevel.fli.palace.R

class OptionRowView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttrs: Int = 0
) : FrameLayout(
  context,
  attrs,
  defStyleAttrs
) {

  interface RowClickListener {
    fun onRowClick(index: Int)
  }

  /**
   * getOrPut treats a stored null as absent, so an id whose lookup returned null is searched again
   * on every call.
   */
  private val viewCache = HashMap<Int, View?>()

  init {
    // Because this is passed as the root, inflate attaches the layout and returns this view. The
    // params therefore apply to the row itself: full width, height wrapping its content.
    with(FrameLayout.inflate(context, R.layout.layout_motm_option_row, this)) {
      layoutParams = FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      )
    }
  }

  fun setSelectedState(selected: Boolean) {
    if (selected) {
      val bg: ConstraintLayout = findCachedView(R.id.option) as ConstraintLayout
      bg.setBackgroundResource(R.drawable.elratec_motm_ui__option_row_selected_bg)

      // Converts 1dp to pixels and truncates the result; on a screen with density 2.75, 2.75
      // becomes 2 px.
      val offset = TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics
      ).toInt()
      val image = findCachedView(R.id.player_image) as ImageView
      image.translationY = -offset.toFloat()
    } else {
      val bg = findCachedView(R.id.option) as ConstraintLayout
      bg.setBackgroundResource(R.drawable.elratec_motm_ui__option_row_bg)

      val image = findCachedView(R.id.player_image) as ImageView
      image.translationY = 0f
    }
  }

  fun findCachedView(id: Int): View? =
      viewCache.getOrPut(id) { findViewById(id) }
}
