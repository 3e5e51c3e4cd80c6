package resource

import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * A null resource counts as neither success, loading nor error.
 */
fun <T> Resource<out T>?.isSuccess() = this?.status == ResourceStatus2.SUCCESS

fun <T> Resource<out T>?.isLoading() = this?.status == ResourceStatus2.LOADING

fun <T> Resource<out T>?.isError() = this?.status == ResourceStatus2.ERROR

/**
 * Finished means error or success; loading and null are not finished.
 */
fun <T> Resource<out T>?.isFinished() = isError() || isSuccess()

fun <FROM, TO> Resource<out FROM>.transformData(operation: (FROM?) -> TO): Resource<TO> =
    Resource(status, operation(data), error)

/**
 * Holds back loading states for 250 ms by default, so a quick result can replace them before a
 * spinner shows.
 */
fun Observable<Resource<Any?>>.delayLoading(delayMillis: Long = 250, scheduler: Scheduler = vb.a_2.a): Observable<Resource<Any?>> = kb.d_2(this, LoadingTimerMapper(delayMillis, scheduler))

fun yc.e_2<Resource<Any?>>.delayLoading(delayMillis: Long = 250): yc.e_2<Resource<Any?>> =
    zc.m_2(yc.j_2(DelayIfLoading(delayMillis), this, null))
