/*
 * Models the three states of a poll option row as Parcelable sealed subclasses that share name,
 * image and team fields. Each adds its own counters or ids and exposes them under the screen's
 * getter names. The typealiases map the screen's state names onto the same classes.
 */
package motm.poll

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One option row of the MOTM vote screen, per team page: before voting ([PollPlayerDataModel]), after voting while
 * the poll is open ([PollHeaderDataModel]) or once it has closed ([PollResultDataModel]). Parcelable, as the pages
 * get their rows through their arguments ("ARG_OPTIONS").
 */
sealed class PollDataModel : Parcelable {
    abstract val firstName: String
    abstract val lastName: String
    abstract val image: String
    abstract val teamId: String

    /**
     * Method-call forms of the properties, for callers that use method syntax; they return the
     * same values.
     */
    fun imageUrl() = image
    fun firstName() = firstName
    fun lastName() = lastName
    /** The team page the row belongs to. */
    fun teamKey() = teamId
}

/**
 * A player to vote for. The repository hands the shirt number and the playing position over in the player's
 * position and image slots, so they arrive here as [teamPosition] and [image2].
 */
@Parcelize
data class PollPlayerDataModel(
    override val firstName: String,
    override val lastName: String,
    override val image: String,
    override val teamId: String,
    val teamPosition: String?,
    val image2: String?,
    val optionId: Int
) : PollDataModel() {
    /** What a tap on the row votes for: the option id. */
    val index get() = optionId
    /**
     * Both are nullable, so a row may lack a shirt number or a position and the view must handle
     * null.
     */
    val shirtNumber get() = teamPosition
    val position get() = image2
}

/** A player's live share of the votes after the user has voted. */
@Parcelize
data class PollHeaderDataModel(
    override val firstName: String,
    override val lastName: String,
    override val image: String,
    override val teamId: String,
    val votes: Int,
    val percent: Int,
    val isSelected: Boolean,
    val optionId: Int
) : PollDataModel() {
    /**
     * Here too index is the option id; the result rows carry no option id and have no index.
     */
    val index get() = optionId
    /**
     * percent is an Int, so shares arrive as whole numbers and may not add up to 100.
     */
    val percentage get() = percent
    val voteCount get() = votes
}

/** A player's final share of the votes. */
@Parcelize
data class PollResultDataModel(
    override val firstName: String,
    override val lastName: String,
    override val image: String,
    override val teamId: String,
    val votes: Int,
    val percent: Int,
    val isSelected: Boolean
) : PollDataModel() {
    val percentage get() = percent
    val voteCount get() = votes
}

/** The vote screen's names for the same rows. */
typealias OptionState = PollDataModel
/**
 * These are aliases, not new types: a when over OptionState still matches the three classes, and
 * the sealed parent keeps it exhaustive.
 */
typealias PreVoteState = PollPlayerDataModel
typealias PostVoteState = PollHeaderDataModel
typealias ResultsState = PollResultDataModel
