/*
 * Aliases only: every name here is BridgePollFragment or its view state, one class at run time, so
 * the names are interchangeable in code.
 */
package poll

/** The poll sheet as MainEventHandler2 opens it (stands for BridgePollFragment, as does PollFragment). */
typealias PollDialogFragment = BridgePollFragment
typealias PollFragment = BridgePollFragment

/** The poll sheet's state (stands for BridgePollFragmentViewState). */
typealias PollViewState = BridgePollFragmentViewState

/** The poll sheet as UiUpdateRunnable's scroll kind names it (stands for BridgePollFragment). */
typealias FormPollMappers = BridgePollFragment
