/*
 * Adapts the home screen's call names to the members that do the work: adding the error handler to
 * a coroutine context, mapping articles, fetching live streams, the prompt flag, toggle tracking
 * and today's fixtures. Each is a thin forward with no state of its own, so any behaviour change
 * belongs in the target member.
 */
package home

import app.account.OnboardingPrefs
import app.events.AnalyticsTracker
import app.events.CoroutineErrors
import app.bridge.model.FixtureItem
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.opta.football.core.models.MatchesResponse
import com.cysanix.opta.football.fixtures.data.FootballFixturesRepo
import datasource.LiveStreamDataSource
import home.feed.ArticleMapper
import io.reactivex.Single
import kotlin.coroutines.CoroutineContext

// The members the home screen's files call under other names or forms, each given to
// the member that does the work.

/** A coroutine context with the app's logging exception handler (HomeViewModel adds `CoroutineErrors` itself). */
operator fun CoroutineContext.plus(errors: CoroutineErrors): CoroutineContext = this + errors.exceptionHandler

/** A Bridge article as a home feed card, shareable. */
fun Article.toContentItem() = ArticleMapper.toContentItem(this, true)

/** Up to [limit] live streams (the data source's `liveStreams`). */
fun LiveStreamDataSource.getLiveStreams(limit: Int) = liveStreams(limit)

/** The one-time notifier prompt's flag (OnboardingPrefs.isNotifierPromptSeen). */
fun OnboardingPrefs.isNotificationPromptShown() = isNotifierPromptSeen
/**
 * Writes the flag directly; calling it with false makes the prompt count as unseen again.
 */
fun OnboardingPrefs.setNotificationPromptShown(shown: Boolean) {
    isNotifierPromptSeen = shown
}

/** The fixture-alert toggle's tracking: on when not unsubscribing. */
fun AnalyticsTracker.trackNotification(fixture: FixtureItem, isUnsubscribing: Boolean) =
    trackFixtureToggle(fixture, !isUnsubscribing)

/**
 * Today's matches with these statuses (the repository's getMatchesToday). The repository's call has no team or
 * video filter: the club's own matches are today's matches of its competitions on this backend.
 */
fun FootballFixturesRepo.getMatchesToday(teamId: String, statuses: List<String>, videoLinkedOnly: Int): Single<MatchesResponse> =
    getMatchesToday(statusMulti = statuses)
