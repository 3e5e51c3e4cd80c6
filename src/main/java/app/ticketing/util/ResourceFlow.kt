/*
 * Wraps a suspending call in a cold Flow of Resource states, and each new collection runs block
 * again.
 */
package app.ticketing.util

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import resource.Resource

/**
 * Emits loading, then the block's result as success, or its exception as error.
 */
fun <T> resourceFlow(block: suspend () -> T): Flow<Resource<T>> = flow {
    emit(Resource.loading<T>(null))
    val result = try {
        Resource.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Resource.error<T>(e)
    }
    emit(result)
}
