package ticketing.coroutines

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import resource.Resource

/**
 * Runs the suspending [call] inside a flow, first emitting a loading resource holding [input],
 * then the result of [call] as a success. [input] given here will be returned
 * in the error resource data.
 *
 * **Exceptions will not be thrown on this version of .toResource as they will be emitted
 * in the error state response object**.
 */
fun <T> toResource(
    input: T,
    call: suspend () -> T
): Flow<Resource<T>> = flow {
    // Loading is always emitted first with input, before call runs.
    emit(Resource.loading(input))

    val result = try {
        // Catches Exception only; Errors and other Throwables still propagate to the collector.
        Resource.success(call())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // On failure the original input is returned as data, alongside the exception.
        Resource.error(input, e)
    }
    emit(result)
}
