/*
 * Turns each element into its toString in array order, so the list has one entry per zipped
 * source.
 */
package app.tickets2

import io.reactivex.functions.Function

/**
 * Collects the link statuses that Maybe.zip hands over as an array into one list.
 */
class StatusListCollector : Function<Array<Any>, List<String>> {
    override fun apply(statuses: Array<Any>): List<String> = statuses.map { it.toString() }
}
