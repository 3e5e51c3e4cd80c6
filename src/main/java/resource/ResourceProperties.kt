/*
 * Each property only forwards to the same-named Resource function, so null receivers behave
 * exactly as those functions do.
 */
package resource

/** The status checks as the list screens read them, as properties (the functions in Resource.kt). */
val <T> Resource<out T>?.isLoading: Boolean get() = isLoading()
val <T> Resource<out T>?.isError: Boolean get() = isError()
val <T> Resource<out T>?.isSuccess: Boolean get() = isSuccess()
val <T> Resource<out T>?.isFinished: Boolean get() = isFinished()
