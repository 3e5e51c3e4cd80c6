/*
 * kind is not unique: 0 and 1 each belong to two options, so a listener switching on kind treats
 * those pairs alike.
 */
package poll

/**
 * What the poll sheet's action button does when tapped, as the [kind] its listener switches on:
 * PollOptionClickListener 2 = continue (results stay hidden), 3 = more info (show results, reload), others dismiss;
 * PollShareClickListener 0 = share the results, others share the vote.
 */
enum class PollFragmentClickOption(val kind: Int) {
    SUCCESS_CLOSE(2),
    SUCCESS_MORE_INFO(3),
    CLOSED(0),
    OPEN_CLOSE(1),
    CLOSED_HAS_VOTED(4),
    CLOSED_SHOW_RESULTS_HAS_VOTED(0),
    OPEN_SHOW_RESULTS_HAS_VOTED(1)
}
