/*
 * Unwraps a flow of update messages for a downstream collector: values are forwarded, the bug
 * marker raises IllegalStateException, and both error-carrying message types rethrow their
 * exception e.
 */
package datastore.core

import kotlinx.coroutines.flow.FlowCollector

internal class UpdateCollector<T : Any?>(val downstream: FlowCollector<T?>) : FlowCollector<UpdateMessage<T>> {
    override suspend fun emit(value: UpdateMessage<T>) {
        when (value) {
            is UpdateValue -> downstream.emit(value.value)
            BugMessage ->
                error(
                    "This is a bug in DataStore. Please file a bug at: " +
                        "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                )
            is ArticleMappers -> throw value.e
            is ArticleFeedOperators -> throw value.e
        }.let { /* ensure when() is exhaustive */ }
    }
}
