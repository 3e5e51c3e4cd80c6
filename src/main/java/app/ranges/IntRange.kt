/*
 * Models an inclusive Int range stepping by 1, where every empty range counts as the same value.
 */
package app.ranges

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    override fun isEmpty() = first > last

    override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            return this.isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last
        }
        return false
    }

    /**
     * Empty ranges all hash to -1 to agree with equals; otherwise 2..3 gives 2*31+3 = 65.
     */
    override fun hashCode(): Int {
        return if (isEmpty()) {
            -1
        } else {
            first * 31 + last
        }
    }

    override fun toString() : String = "$first..$last"

    companion object {
        val EMPTY = IntRange(1, 0)
    }
}
