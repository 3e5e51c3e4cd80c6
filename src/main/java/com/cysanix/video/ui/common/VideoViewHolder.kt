/*
 * Fills one video row from a `Video` and sends its taps to the collection. `bind` runs a fixed set
 * of setters. Most of them look up an optional child view and skip it if the layout lacks it, so
 * one holder serves every card layout. The play button opens the video and a tap on the row shows
 * its details. Both listeners are set again on every bind, so a recycled row acts on its current
 * video. An optional width share below 1.0 resizes the row against the screen width.
 */
package com.cysanix.video.ui.common

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.network.core.ICNetwork
import com.cysanix.video.core.VideoCollection
import com.cysanix.video.core.models.Video
import com.cysanix.video.ui.R
import dates.DateUtils
import java.util.Date

class VideoViewHolder(
    val view: View, private val collection: VideoCollection,
    private var itemWidthPercentageInHorizontalScroll: Double = 1.0
): RecyclerView.ViewHolder(view) {

    /**
     * The context is cast to `Activity`, so the row must be inflated from an activity context.
     */
    private fun getScreenWidth(context: Context): Int {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    private fun setCategory(category: String?) {
        view.findViewById<TextView>(R.id.vid_card_category)?.let {
            it.text = category
        }
    }

    private fun setDate(date: Date?) {
        view.findViewById<TextView>(R.id.vid_card_date)?.let {
            // With no date the text is cleared, so a recycled row shows no stale date.
            it.text = date?.let { d -> DateUtils.format(d, "EEE d/M") } ?: ""
        }
    }

    private fun setDescription(video: Video) {
        val showTeaser = view.context.resources.getBoolean(R.bool.ic_vid_include_teaser)
        view.findViewById<TextView>(R.id.vid_description_tv)?.let {
            // The teaser shows only when the resource flag is on and a description exists;
            // otherwise the view is removed from layout.
            it.visibility = if (showTeaser && video.description != null) View.VISIBLE else View.GONE
            it.text = video.description
        }
    }

    private fun setDuration(video: Video) {
        view.findViewById<TextView>(R.id.vid_duration)?.let {
            // Live videos show a label in place of a duration, and with neither a label nor a
            // duration the text is cleared.
            val duration = when {
                video.isLive -> view.context.getString(R.string.vid__duration_live_label)
                video.duration != null -> DateUtils.formatDuration(video.duration!!, ":")
                else -> null
            }
            it.text = duration
        }
    }

    private fun setImage(video: Video) {
        // a video without an image (imageUrl "") gets the placeholder: Picasso throws on an empty path
        val imageCreator = ICNetwork.imageLoader.load(video.imageUrl.ifEmpty { null }).apply {
            placeholder(R.drawable.ic_vid_video_placeholder)
            noFade()
        }
        imageCreator.into(view.findViewById<ImageView>(R.id.vid_thumb_iv), null)
    }

    private fun setPlayButton(video: Video) {
        view.findViewById<ImageView>(R.id.vid_play_iv)?.apply {
            setColorFilter(ContextCompat.getColor(view.context, R.color.ic_vid_play_tint_color))

            this.setOnClickListener {
                collection.playVideo(video)
            }
        }
    }

    private fun setPremiumOverlay(video: Video) {
        val color = ContextCompat.getColor(view.context, R.color.ic_vid_premium_overlay_color)
        // A color of 0 is transparent, so non-premium thumbnails stay untinted; this also resets a
        // tint left by a recycled premium row.
        view.findViewById<ImageView>(R.id.vid_thumb_iv)?.setColorFilter(if (video.isPremium) color else 0)
    }

    private fun setSubTitle(video: Video) {
        view.findViewById<TextView>(R.id.vid_card_subtitle)?.let {
            it.text = video.description
        }
    }

    private fun setTitle(video: Video) {
        view.findViewById<TextView>(R.id.vid_title_tv)?.let {
            it.text = video.title
        }
    }

    private fun setWidthInPercentage(percentage: Double) {
        // A share of 1.0 keeps the layout's own width; 0.8 on a 1080-pixel screen gives 864
        // pixels.
        if (percentage == 1.0) {
            return
        }
        view.layoutParams.width = (getScreenWidth(view.context) * percentage).toInt()
    }

    fun bind(video: Video) {
        setTitle(video)
        setDescription(video)
        setImage(video)
        setDate(video.date)
        // When tags are null or empty, the category falls back to the default string from
        // resources.
        setCategory(video.tags?.firstOrNull() ?: view.context.getString(R.string.ic_vid_default_category))
        setPremiumOverlay(video)
        setPlayButton(video)
        setSubTitle(video)
        setWidthInPercentage(itemWidthPercentageInHorizontalScroll)
        setDuration(video)

        view.setOnClickListener {
            collection.showVideoDetails(video)
        }
    }
}
