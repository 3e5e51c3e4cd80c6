/*
 * Defines the values a MOTM result row reads, with WinnerState as the closed-poll form. Its
 * getters return the constructor values without arithmetic, so count 120 and percent 35 read back
 * as percentage 120 and totalVotes 35.
 */
package app.zenralor.vote2

/**
 * What the MOTM widget shows after voting or once the poll has closed: a player, their vote count (percentage) and
 * their share of the votes (totalVotes), read by PostVoteObserver in that crossed order.
 */
abstract class VoteState {
    abstract val firstName: String
    abstract val lastName: String
    abstract val imageUrl: String?
    abstract val percentage: Int
    abstract val totalVotes: Int
}

/** The closed poll's winner; [userSelected] when the user voted for them. */
internal class WinnerState(
    override val firstName: String,
    override val lastName: String,
    override val imageUrl: String?,
    private val count: Int,
    private val percent: Int,
    val userSelected: Boolean
) : VoteState() {
    // Crossed like VotedState's: percentage carries the count, totalVotes the percent.
    override val percentage: Int
        get() = count

    override val totalVotes: Int
        get() = percent
}
