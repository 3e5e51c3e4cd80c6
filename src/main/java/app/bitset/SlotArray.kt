/*
 * Holds ten int slots and a bitmask marking which were written, so an unset slot differs from one
 * holding zero.
 */
package app.bitset

class SlotArray {
    private val slots = IntArray(10)
    // Bit i is set once slot i holds a value
    var presentMask = 0


    fun getSlotSevenOrMax(): Int {
        return if (presentMask and (1 shl 7) != 0) slots[7] else 65535
    }

    fun copyFrom(other: SlotArray) {
        for (i in slots.indices) {
            // Only slots set in other are copied; the rest keep their current values.
            if (other.presentMask and (1 shl i) != 0)
                setSlot(i, other.slots[i])
        }
    }

    fun setSlot(index: Int, value: Int): SlotArray = apply {
        // Indices outside 0..9 are silently ignored.
        if (index < 0 || index >= slots.size) return@apply

        presentMask = presentMask or (1 shl index)

        slots[index] = value
    }
}
