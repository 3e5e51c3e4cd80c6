package mutex

/**
 * Releases the mutex for the given owner, whatever the cause.
 */
internal class UnlockOnCancel(private val mutex: MutexImpl, private val owner: Any?) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        mutex.unlock(owner)
    }
}
