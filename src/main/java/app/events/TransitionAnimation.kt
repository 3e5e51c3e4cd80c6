package app.events

/**
 * The pop values are nullable, so those animations can be left unset.
 */
data class TransitionAnimation(
    val enter: Int,
    val exit: Int,
    val popEnter: Int?,
    val popExit: Int?,
) {
    /** The names the fragment transactions read these by. */
    val enterAnim get() = enter
    val exitAnim get() = exit
    val popEnterAnim get() = popEnter
    val popExitAnim get() = popExit
}
