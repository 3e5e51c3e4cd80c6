/*
 * Wraps a single value, which is printed in toString.
 */
package mutex

class Empty(@JvmField val value: Any?) {
    override fun toString(): String = "Empty[$value]"
}
