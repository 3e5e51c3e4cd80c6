/*
 * Adds status checks and debounced delivery to Resource; every check on a null Resource is false,
 * and both delayLoading variants hold back brief LOADING states.
 */
package resource

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce

fun <T> Resource<out T>?.isSuccess() = this?.status == ResourceStatus2.SUCCESS

fun <T> Resource<out T>?.isLoading() = this?.status == ResourceStatus2.LOADING

fun <T> Resource<out T>?.isError() = this?.status == ResourceStatus2.ERROR

/**
 * False for null and for LOADING.
 */
fun <T> Resource<out T>?.isFinished() = isError() || isSuccess()

fun <FROM, TO> Resource<out FROM>.transformData(operation: (FROM?) -> TO?): Resource<TO> =
    Resource(status, operation(data), error)

/**
 * Example: LOADING at 0 ms then SUCCESS at 100 ms emits only SUCCESS; a lone LOADING appears after
 * 250 ms.
 */
fun <T> Observable<Resource<T>>.delayLoading(delayMillis: Long = 250, scheduler: Scheduler = Schedulers.computation()): Observable<Resource<T>> = debounce(LoadingTimerMapper(delayMillis, scheduler))

@OptIn(FlowPreview::class)
fun <T> Flow<Resource<T>>.delayLoading(delayMillis: Long = 250): Flow<Resource<T>> =
    debounce(DelayIfLoading(delayMillis))
