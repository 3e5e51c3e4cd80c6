/*
 * Aliases add no types: each name here is the motm.poll class itself, so code may use either name
 * interchangeably.
 */
package poll

/**
 * The MOTM vote screen's parts under the names MotmOptionsActivity imports from this package (classes of motm.poll).
 * Its `OptionsFragment.Callback.onVote(position)` is MotmOptionsFragment.OptionSelectCallback.onOptionSelected(index),
 * a nested type that a typealias cannot reach.
 */
typealias OptionsFragment = motm.poll.MotmOptionsFragment
typealias LoadingObserver = motm.poll.LoadingObserver
typealias PollCombiner = motm.poll.PollAnswerCombiner
typealias LoadStateObserver = motm.poll.VoteErrorObserver
/**
 * These names differ from their targets: SelectedPlayerObserver is the match result observer.
 */
typealias SelectedPlayerObserver = motm.poll.MatchResultObserver
typealias GroupedPlayersObserver = motm.poll.OptionsObserver
