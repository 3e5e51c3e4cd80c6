// Lines of MainActivity.kt kept out of the build, verbatim, until what they name lands (README, "Left out of the
// build"): updateToolbar's lines that name G8's screens in progress, app.news.NewsFragment, app.benefits.MembershipFragment
// and the match centre (garremex.GarreMexFragment). Each moves back to its place in updateToolbar (MainActivity.kt).
import app.benefits.MembershipFragment
import garremex.GarreMexFragment
import app.news.NewsFragment
        val toolbarTextId = when {
            // first branch of the `when`:
            it is NewsFragment -> getString(R.string.toolbar_title_news)
            // after GenericNotificationFragment's branch:
            it is MembershipFragment -> getString(R.string.toolbar_title_member_benefits)
        }
        // replaces the line of the same name (the match centre joins the dark toolbar pages):
        val isDarkToolbar = isMoreMenu || it is BridgeFragment || it is GarreMexFragment || isLoginPage
        val isClubPage = isClubLanding ||
                // after GenericNotificationFragment's line:
                it is MembershipFragment ||
