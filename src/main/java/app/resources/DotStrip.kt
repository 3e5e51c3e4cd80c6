package app.resources

/**
 * Dot state machine for a page indicator. Every dot holds one of the size constants below, and
 * position is the index of the BIG dot.
 */
class DotStrip(
  count: Int,
  val dotSize: Int,
  val gap: Int,
  val maxOffset: Int,
  val dotSizes: Map<Byte, Int>,
  val listener: Listener?
) {

  /**
   * The constants are ordered by size, so the code can compare states with < and >. HIDDEN is the
   * lowest.
   */
  companion object {
    const val BIG: Byte = 6
    const val NORMAL: Byte = 5
    const val MEDIUM: Byte = 4
    const val SMALL: Byte = 3
    const val TINY: Byte = 2
    const val SKRIPTAL: Byte = 1
    const val HIDDEN: Byte = 0
  }

  /**
   * A negative count makes ByteArray throw. A count of 0 leaves the array empty and makes every
   * init loop below a no-op.
   */
  var states: ByteArray = ByteArray(count)
  var position = 0

  var minOffset = 0

  // Dot indices are 0, 1, 2, 3, 4 ... (count - 1).
  init {

    if (count > 0) {
      // The first element of the strip is always BIG.
      states[0] = BIG
    }

    // When up to 5 elements, all are NORMAL, except the first one.
    if (count <= 5) {
      // With count 1 the range 1..0 is empty, so only the BIG dot is set.
      for (i in 1..count - 1) states[i] = NORMAL
    }
    // When more than 5, the 3 following the first are NORMAL.
    // The next one is MEDIUM, then TINY and then the ones that follow
    // are HIDDEN.
    else {
      // Reached only when count > 5, so indices 1 to 5 always exist.
      for (i in 1..3) states[i] = NORMAL

      states[4] = MEDIUM

      if (count > 5) {
        states[5] = TINY
      }

      // For count 6 this range is empty and no dot is hidden.
      for (i in 6..count - 1) states[i] = HIDDEN
    }
  }

  interface Listener {
    fun onPositionChanged(position: Int)
  }

  /**
   * A state missing from dotSizes is drawn with size 0.
   */
  fun dotSizeOf(state: Byte): Int = dotSizes[state] ?: 0
}
