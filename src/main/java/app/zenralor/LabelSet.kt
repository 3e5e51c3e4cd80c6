/*
 * Holds up to five optional labels, each defaulting to null.
 */
package app.zenralor

class LabelSet(
  val primary: String? = null,
  val secondary: String? = null,
  val tertiary: String? = null,
  val quaternary: String? = null,
  val quinary: String? = null,
)
