/*
 * Turns screen events into actions on the main activity. It is a function from ScreenEvent to
 * Boolean: true means the event was handled here, and false means no branch matched, so a caller
 * can try other handlers. Some branches post events to the main view model. Others show a poll
 * dialog or form bottom sheet through the activity's fragment manager, start a share chooser, open
 * a custom tab, start video playback, or check video entitlements. Events that lack a required id
 * return true early, so they count as handled even though nothing happens.
 */
package app.events3

import android.content.Intent
import app.account.NavigationTabMapper
import app.bridge.model.VideoEntry
import app.events.ArticleEvent
import app.events2.ScreenEvent
import app.notification.NotificationManager2
import androidx.core.os.bundleOf
import app.synelio.SyneLioBottomSheet
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.video.core.models.Video
import com.cysanix.video.youtube.v2.core.YouTubeVideoInteractor
import deeplink.DeepLink
import app.util2.openCustomTab
import home.ContentSharer
import home.feed.ArticleMapper
import poll.PollDialogFragment
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/**
 * Keeps a reference to the activity it acts on, and every branch of invoke works on that activity
 * directly.
 */
class MainEventHandler2(private val activity: MainActivity) : (ScreenEvent) -> Boolean {

    override fun invoke(event: ScreenEvent): Boolean {
        when (event) {
            is ScreenEvent.DeepLinkEvent -> {
                // The scheme prefix to strip comes from NotificationManager2; a string without
                // that prefix is split as it stands.
                val deeplinkIdentifier = NotificationManager2.deeplinkIdentifier
                var deepLink: DeepLink? = event.deepLinkString?.let { url ->
                    val links = url.trim().removePrefix("$deeplinkIdentifier://").split("/")

                    if (links.isNotEmpty()) {
                        DeepLink(links.first(), links.getOrNull(1))
                    } else {
                        null
                    }
                }

                // The mapper decides which tab, if any, the link selects. When it returns null
                // nothing is posted, but the event still counts as handled.
                NavigationTabMapper.toTab(deepLink)?.let {
                    activity.mainViewModel.postEvent(it)
                }
            }

            is ScreenEvent.ViewArticleEvent -> {
                // An article without an id returns true before any event is posted, so the event
                // is swallowed rather than passed on.
                activity.mainViewModel.postEvent(
                    event = ArticleEvent(
                        articleId = event.article.articleId ?: return true
                    )
                )
            }

            is ScreenEvent.ShareArticleEvent -> {
                // The article is converted with sharing turned on, and the view model's navigator
                // is handed to the sharer.
                ContentSharer.share(
                    contentItem = ArticleMapper.toContentItem(event.article, isShareEnabled = true),
                    contextualNavigator = activity.mainViewModel.navigator
                )
            }

            is ScreenEvent.WebLinkEvent -> {
                openCustomTab(activity, event.url)
            }

            is ScreenEvent.OpenPollEvent -> {
                // Puts the poll id in the dialog's arguments under "pollId" before showing it in
                // the activity's fragment manager, tagged with the class's canonical name.
                val openPollFragment = { pollId: String ->
                    PollDialogFragment().apply {
                        this.arguments = bundleOf("pollId" to pollId)
                    }.also { dialogFragment ->
                        dialogFragment.show(
                            activity.supportFragmentManager,
                            PollDialogFragment::class.java.canonicalName
                        )
                    }
                }
                // A null poll id returns true without showing anything.
                openPollFragment(event.poll.pollId ?: return true)
            }

            is ScreenEvent.SharePollEvent -> {
                // A plain-text ACTION_SEND intent that carries the share message as EXTRA_TEXT.
                val shareIntent: Intent =
                    Intent().setAction(Intent.ACTION_SEND).putExtra(
                        Intent.EXTRA_TEXT,
                        event.shareMessage
                    ).setType("text/plain")

                // The share intent is wrapped in a chooser with a title from resources, and
                // FLAG_ACTIVITY_NEW_TASK is added to the chooser intent.
                activity.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        activity.getString(R.string.bridge_poll_fragment_share_chooser_title)
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }

            is ScreenEvent.OpenFormEvent -> {
                // Same pattern as the poll dialog: the form id goes into the arguments under
                // "formId", and the sheet is shown with its canonical class name as its tag.
                val openFormFragment = { formId: String ->
                    SyneLioBottomSheet().apply {
                        this.arguments = bundleOf("formId" to formId)
                    }.also { bottomSheetFragment ->
                        bottomSheetFragment.show(
                            activity.supportFragmentManager,
                            SyneLioBottomSheet::class.java.canonicalName
                        )
                    }
                }
                // A null form id returns true without showing the sheet.
                openFormFragment(event.form.formId ?: return true)
            }

            is ScreenEvent.NavigationEvent.ExternalLinkEvent -> {
                // A new interactor, with its own tracking broadcaster, is built for each event.
                val youTubeVideoInteractor = YouTubeVideoInteractor(
                    broadcaster = TrackingBroadcaster(),
                    context = activity
                )
                // The event's link is used as the video id, while title and category are left as
                // empty strings.
                val youTubeVideo = Video(
                    id = event.link,
                    title = "",
                    category = ""
                )
                youTubeVideoInteractor.playVideo(youTubeVideo)
            }

            is ScreenEvent.NavigationEvent.RedirectEvent -> {
                // The redirect URL becomes the entry id of an active entry from source system
                // "STREAM" with no source system id, which the view model then checks for
                // entitlement.
                val videoEntry = VideoEntry(
                    entryId = event.url,
                    sourceSystemId = null,
                    active = true,
                    sourceSystem = "STREAM"
                )
                activity.mainViewModel.checkVideoEntitlements(videoEntry, false)
            }

            else -> return false
        }

        // Every matched branch that did not return early reaches this line, so each listed event
        // type reports true.
        return true
    }


}
