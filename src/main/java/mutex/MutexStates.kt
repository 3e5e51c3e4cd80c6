package mutex

import threadcontext.Symbol

/**
 * Shared symbols, plus locked and unlocked states built by wrapping those markers in Empty.
 */
object MutexStates {
    val unlockFail = Symbol("UNLOCK_FAIL")
    val lockedMarker = Symbol("LOCKED")
    val unlockedMarker = Symbol("UNLOCKED")

    val lockedState = Empty(lockedMarker)
    val unlockedState = Empty(unlockedMarker)
}
