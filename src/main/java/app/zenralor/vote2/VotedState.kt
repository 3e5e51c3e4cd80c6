/*
 * VoteState that PostVoteObserver shows as the user's own selection. percentage returns the
 * voteCount argument, and totalVotes returns percentValue.
 */
package app.zenralor.vote2

internal class VotedState(
    override val firstName: String,
    override val lastName: String,
    override val imageUrl: String?,
    private val voteCount: Int,
    private val percentValue: Int
) : VoteState() {

    override val percentage: Int
        get() = voteCount

    override val totalVotes: Int
        get() = percentValue
}
