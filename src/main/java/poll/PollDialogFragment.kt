package poll

/** The poll sheet as MainEventHandler2 opens it (NAMES: = BridgePollFragment; also PollFragment). */
typealias PollDialogFragment = BridgePollFragment
typealias PollFragment = BridgePollFragment

/** The poll sheet's state (NAMES: PollViewState = BridgePollFragmentViewState). */
typealias PollViewState = BridgePollFragmentViewState
