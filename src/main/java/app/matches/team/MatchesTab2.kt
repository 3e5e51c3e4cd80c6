/*
 * Lists three matches sub-tabs, each with the string resource shown as its title.
 */
package app.matches.team

import androidx.annotation.StringRes
import uk.co.tallevel.fli.palace.R

enum class MatchesTab2(
    @StringRes val title: Int
) {
    FIXTURES(R.string.matches_tab_fixtures),
    RESULTS(R.string.matches_tab_results),
    TABLE(R.string.matches_tab_tables)
}
