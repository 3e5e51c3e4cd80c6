/*
 * hasText is true when text is neither null nor empty.
 */
package app.zenralor

class NonBlankText(val text: String?) {
  fun hasText(): Boolean = !text.isNullOrEmpty()
}
