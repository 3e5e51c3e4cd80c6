/*
 * Helpers that bind UI from app models and Android state: rendering a content block into a
 * container, filling icon, label and caption views, showing profile initials, binding carousel
 * cards, checking for an active notification, and binary-searching ChunkedBuffer offsets. The two
 * scroll helpers work as a pair over SavedStateViewModel.savedState, keyed by a namespace.
 * saveScrollState stores the layout manager's state, and restoreScrollState applies it and then
 * clears the entry. Apart from that pair, each function works on its own and keeps no state of its
 * own.
 */
package app.notify

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.account.SavedStateViewModel
import app.blocks.rendererFor
import app.bridge.model.AuthState
import app.bridge.model.ContentItem
import app.bridge.ui.ColorParser
import app.buffer.ChunkedBuffer
import app.carousel.CarouselItemBinding
import app.color.ColorResolver
import app.events.TransitionAnimation
import app.imageloader.postLoadUrl
import app.ui.GenericStateBinding
import app.ui.ProfileIconBinding
import app.util2.setVisible
import com.cysanix.bridge.core.domain.models.ContentBlock
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

fun renderBlock(view: ViewGroup, contentBlock: ContentBlock) {
    // Existing children are removed first, so repeated calls replace the content instead of
    // stacking views.
    view.run { if (childCount != 0) removeAllViews() }
    val renderer = contentBlock.rendererFor()
    // When rendererFor or createView yields null, the container is left empty.
    val rendered = renderer?.createView(view) ?: return
    view.addView(rendered)
}

fun GenericStateBinding.bindIconLabelCaption(
    iconRes: Int? = null,
    iconTint: Int? = null,
    labelRes: Int? = null,
    labelColor: Int? = null,
    captionRes: Int? = null,
    captionColor: Int? = null
) {
    // Each view is shown only when its resource is given. A null tint or color leaves whatever
    // color the view already had, so a reused binding can keep an earlier color.
    icon.run {
        setVisible(iconRes != null, false)
        iconRes?.let { setImageResource(it) }
        iconTint?.let {
            imageTintList =
                ColorStateList.valueOf(ColorResolver.getColor(this.context, it))
        }
    }
    label.run {
        setVisible(labelRes != null, false)
        labelRes?.let { setText(it) }
        labelColor?.let { setTextColor(ColorResolver.getColor(this.context, it)) }
    }
    caption.run {
        setVisible(captionRes != null, false)
        captionRes?.let { setText(it) }
        captionColor?.let { setTextColor(ColorResolver.getColor(this.context, it)) }
    }
}

fun bindIconVisibility(binding: ProfileIconBinding, authState: AuthState) {
    // Initials exist only for LoggedIn, and every other state yields an empty string.
    val initials: String = (authState as? AuthState.LoggedIn)?.initials.orEmpty()
    // The placeholder icon shows for LoggedOut or blank initials. For example, LoggedIn with
    // initials "  " shows the icon while the label still gets the blank text.
    val isNoInitial = authState == AuthState.LoggedOut || initials.isBlank()
    binding.iconImageView.setVisible(isNoInitial, false)
    binding.label.text = initials
}

fun CarouselItemBinding.bindContentItem(
    item: ContentItem,
    onShareClick: () -> Unit
) {
    imageView.postLoadUrl(item.heroUrl)

    title.apply {
        visibility = if (item.title.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        text = item.title
    }

    // The date text is null when the item has no date. Otherwise it is the fuzzy date, merged with
    // the duration through the template when a duration exists.
    date.text = item.date?.run {
        val date = ColorParser.formatFuzzyDate(this, root.context)
        item.duration?.let { root.context.getString(R.string.content_item_time_duration_template, date, it) } ?: date
    }

    videoPlayIcon.setVisible(item.isVideo, false)

    shareButton.run {
        visibility = if (item.isShareEnabled) View.VISIBLE else View.GONE
        setOnClickListener { onShareClick() }
    }

    // The card is hidden only when there is neither a title nor a share button, for example a null
    // title with sharing off. This happens even though the image and date were bound above.
    val hiddenCard = item.title.isNullOrEmpty() && !item.isShareEnabled
    cardLayout.setVisible(hiddenCard.not(), false)
}

/**
 * Returns true if a notification with id 101 is active. Before Android M, checks instead whether
 * a [MainActivity] pending intent with request code 101 already exists.
 */
fun Activity.hasNotificationShown(): Boolean {
    val notificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // From API 23 the active notifications are matched by id alone, so any tag with id 101 counts.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val activeNotifications = notificationManager.activeNotifications
        for (notification in activeNotifications) {
            if (notification.id == 101) {
                return true
            }
        }
    } else {
        // FLAG_NO_CREATE makes this a lookup only: it returns null instead of creating the intent
        // when none matches.
        val pendingIntent = PendingIntent.getActivity(
            this,
            101,
            Intent(this, MainActivity::class.java), PendingIntent.FLAG_NO_CREATE
        )
        if (pendingIntent == null) {
            return false
        }
        return true
    }
    return false
}

/**
 * Will return true and resume the `body` if a state is found in the [savedStateViewModel] for a given [namespace]
 */
fun restoreScrollState(
    body: RecyclerView,
    savedStateViewModel: SavedStateViewModel,
    namespace: String
): Boolean {
    // A missing entry returns false and leaves the layout manager untouched.
    val state = savedStateViewModel.savedState.get<Parcelable>(namespace)
        ?: return false

    // With no layout manager the state is still consumed and true is returned. Clearing the entry
    // below makes each saved state restore at most once.
    body.layoutManager?.onRestoreInstanceState(state)
    savedStateViewModel.savedState[namespace] = null
    return true
}

/**
 * Will save the current scroll state of `body` for a given [namespace]
 */
fun saveScrollState(body: RecyclerView, savedStateViewModel: SavedStateViewModel, namespace: String) {
    // Only a list scrolled below its top is saved. At offset zero, an earlier saved state for the
    // namespace stays in place.
    if (body.computeVerticalScrollOffset() > 0) {
        savedStateViewModel.savedState[namespace] = body.layoutManager?.onSaveInstanceState()
    }
}

/**
 * Binary-searches the offsets for `targetId + 1` within the first `chunks.size` entries and
 * returns the matching index, or the insertion point when there is no match.
 */
fun ChunkedBuffer.indexOfBinarySearch(targetId: Int): Int {
    val hexId = targetId + 1
    var lo = 0
    // Only the first chunks.size offsets are searched, and an empty buffer returns 0.
    var hi = chunks.size - 1
    while (lo <= hi) {
        // The unsigned shift halves the sum without letting an overflowed sum become a negative
        // index.
        val mid = (lo + hi).ushr(1)
        val midVal = offsets[mid]

        when {
            midVal < hexId -> lo = mid + 1
            midVal > hexId -> hi = mid - 1
            else -> return if (mid < 0) mid.inv() else mid
        }
    }
    // For example, with offsets [2, 5, 9] and targetId 5 the search looks for 6. Mid 1 moves lo to
    // 2, then mid 2 moves hi to 1, and 2 is returned as the insertion point.
    return if (lo < 0) lo.inv() else lo
}
