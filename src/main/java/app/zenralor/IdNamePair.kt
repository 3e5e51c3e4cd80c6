/*
 * Pairs an id string with a name string.
 */
package app.zenralor

class IdNamePair(
  val id: String,
  val name: String
)
