package app.ticketing.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import resource.Resource

/**
 * Emits loading, then the block's result as success, or its exception as error.
 */
fun <T> resourceFlow(block: suspend () -> T): Flow<Resource<T>> = flow {
    emit(Resource.loading<T>(null))
    try {
        emit(Resource.success(block()))
    } catch (e: Exception) {
        emit(Resource.error<T>(e))
    }
}
