/*
 * Pairs an optional string id with a channel value; open for subclassing.
 */
package app.outcomes

import fa.b_2

open class ChannelTarget(val id: String?, val channel: b_2)
