package poll

/** The poll sheet as MainEventHandler2 opens it (NAMES: = BridgePollFragment; also PollFragment). */
typealias PollDialogFragment = BridgePollFragment
typealias PollFragment = BridgePollFragment

/** The poll sheet's state (NAMES: PollViewState = BridgePollFragmentViewState). */
typealias PollViewState = BridgePollFragmentViewState

/** The poll sheet as UiUpdateRunnable's scroll kind names it (NAMES: FormPollMappers = BridgePollFragment). */
typealias FormPollMappers = BridgePollFragment
