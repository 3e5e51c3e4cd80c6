package mutex

/**
 * Mutual exclusion for coroutines.
 */
interface Mutex {
    /**
     * Acquires the lock, suspending the current coroutine until it can be acquired.
     */
    suspend fun lock(owner: Any? = null)

    /**
     * Releases the lock.
     */
    fun unlock(owner: Any? = null)
}
