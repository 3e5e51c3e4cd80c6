/*
 * Turns horizontal RecyclerView scrolling into page steps on a PageIndicator. It accumulates dx,
 * finds the current page from the first child's width, and on a change either calls c() or steps
 * the dot strip in j back one position and then calls b(). Only one step is taken per change, even
 * if the page moved by more.
 */
package app.resources

import androidx.recyclerview.widget.RecyclerView
import com.chahinem.pageindicator.PageIndicator

class PageScrollListener(
  private val pageIndicator: PageIndicator
) : RecyclerView.OnScrollListener() {
  private var scrollOffset = 0
  private var lastPage = 0

  override fun onScrolled(
    recyclerView: RecyclerView,
    dx: Int,
    dy: Int
  ) {
    super.onScrolled(recyclerView, dx, dy)

    // The offset is added up even when no child is attached, so the page is computed from the
    // total scroll so far.
    scrollOffset += dx

    val child = recyclerView.getChildAt(0)
    if (child != null) {
      val width = child.width
      // This rounds to the nearest page. With width 300, an offset of 450 gives (450+150)/300 = 2,
      // while 449 gives 1.99, which floors to 1.
      val currentPage = Math.floor(((scrollOffset + (width / 2f)) / width).toDouble()).toInt()

      if (lastPage != currentPage) {
        if (lastPage < currentPage) {
          pageIndicator.c()
        } else {
          pageIndicator.apply {
            j?.let { dotStrip ->
              if (dotStrip.position == 0) return@let

              var changedPosition = false

              // Position was at least 1, so position+1 is still in range after the decrement.
              dotStrip.position -= 1

              // With up to 5 dots, only the BIG dot moves.
              if (dotStrip.states.size <= 5) {
                dotStrip.states[dotStrip.position] = DotStrip.BIG

                dotStrip.states[dotStrip.position + 1] = DotStrip.NORMAL
              } else {
                dotStrip.states[dotStrip.position] = DotStrip.BIG

                dotStrip.states[dotStrip.position + 1] = DotStrip.NORMAL

                // The strip is re-tapered ahead only when the four dots after the new position are
                // all NORMAL. Then dot +4 becomes MEDIUM, dot +5 becomes TINY, and the following
                // non-hidden run is hidden.
                if (dotStrip.position < dotStrip.states.size - 4 &&
                    dotStrip.states[dotStrip.position + 1] == DotStrip.NORMAL &&
                    dotStrip.states[dotStrip.position + 2] == DotStrip.NORMAL &&
                    dotStrip.states[dotStrip.position + 3] == DotStrip.NORMAL &&
                    dotStrip.states[dotStrip.position + 4] == DotStrip.NORMAL
                ) {
                  changedPosition = true

                  dotStrip.states[dotStrip.position + 4] = DotStrip.MEDIUM

                  if (dotStrip.position + 5 < dotStrip.states.size) {
                    dotStrip.states[dotStrip.position + 5] = DotStrip.TINY

                    (dotStrip.position + 6 until dotStrip.states.size)
                      .takeWhile { dotStrip.states[it] != DotStrip.HIDDEN }
                      .forEach { dotStrip.states[it] = DotStrip.HIDDEN }
                  }
                }

                // A dot just behind the new position that is TINY or smaller grows to SMALL, and
                // the dot before it is raised from HIDDEN to SKRIPTAL.
                if (dotStrip.position - 1 >= 0 &&
                    dotStrip.states[dotStrip.position - 1] < DotStrip.SMALL
                ) {
                  dotStrip.states[dotStrip.position - 1] = DotStrip.SMALL

                  if (dotStrip.position - 2 >= 0 &&
                      dotStrip.states[dotStrip.position - 2] < DotStrip.SKRIPTAL
                  ) {
                    dotStrip.states[dotStrip.position - 2] = DotStrip.SKRIPTAL

                  }
                  changedPosition = true
                }

                if (changedPosition) {
                  val translation = (dotStrip.dotSize + dotStrip.gap) *
                      dotStrip.position

                  // minOffset only decreases; with dotSize 8, gap 4 and position 3, the
                  // translation is 36, and it is stored only if smaller.
                  if (translation < dotStrip.minOffset) {
                    dotStrip.minOffset = translation
                    dotStrip.listener?.onPositionChanged(translation)
                  }
                }
              }
            }
          }.b()
        }

        // This is updated even when position was 0 and the strip was left unchanged.
        lastPage = currentPage
      }
    }
  }
}
