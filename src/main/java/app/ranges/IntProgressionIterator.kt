package app.ranges

import java.util.NoSuchElementException

internal class IntProgressionIterator(
    first: Int,
    private val finalElement: Int,
    val step: Int,
) : IntIterator() {

    /**
     * A progression is empty when it moves away from its final element: first above it with a
     * positive step, or below it with a negative step.
     */
    private var hasNext: Boolean = !(if (step > 0) first > finalElement else first < finalElement)

    // An empty progression starts at its final element so that no value is ever produced.
    private var next: Int = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Stopping on equality with the final element, not on overshooting it, keeps next += step
        // from overflowing past Int bounds.
        if (value == finalElement) {
            // Only an empty progression reaches here with hasNext already false, since next starts
            // at finalElement.
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
