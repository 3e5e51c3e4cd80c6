/*
 * Renders one article as a card row with a hero image, a title, a fuzzy date with optional
 * duration, and a share button. create inflates content_item and checks each required child before
 * building the binding, so a holder is never built with a missing view. bind then fills those
 * views and wires both click callbacks for the article the row currently shows.
 */
package app.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.bridge.model.ContentItem
import app.imageloader.load
import com.google.android.material.button.MaterialButton
import databinding.SuccessBinding
import app.bridge.ui.formatFuzzyDate
import uk.co.tallevel.fli.palace.R

class ArticleItemViewHolder private constructor(val binding: SuccessBinding)
    : RecyclerView.ViewHolder(binding.root) {
    fun bind(article: ContentItem, onClick: () -> Unit, onShareClick: () -> Unit) {
        with(binding.imageView as ImageView) {
            load(url = article.heroUrl)
        }
        // A null title becomes an empty string so a reused row never keeps the previous article's
        // title.
        binding.titleTextView.text = article.title ?: ""
        // Starts from the formatted date or empty text. When a duration is present, both go
        // through the template, so a missing date still leaves the duration part.
        var timeText = article.date?.formatFuzzyDate(binding.root.context)
                ?: ""
        article.duration?.let {
            timeText = binding.root.context.getString(
                R.string.content_item_time_duration_template,
                timeText,
                article.duration ?: ""
            )
        }
        binding.timeTextView.text = timeText
        with(binding.shareButton) {
            // Hidden when sharing is off, but the listener is still replaced on every bind, so it
            // always invokes the current callback.
            isVisible = article.isShareEnabled
            setOnClickListener { onShareClick() }
        }

        binding.root.setOnClickListener { onClick() }
    }

    companion object {
        const val VIEW_TYPE: Int = 0
        fun create(root: ViewGroup): ArticleItemViewHolder {
            val view = LayoutInflater.from(root.context).inflate(R.layout.content_item, root, false)
            // missingId is advanced just before each lookup, so the exception below names the
            // first absent child. For example, with the image present but no share button, it
            // reports the shareButton resource name.
            var missingId = R.id.imageView
            val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.imageView)
            if (imageView != null) {
                missingId = R.id.shareButton
                val shareButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.shareButton)
                if (shareButton != null) {
                    missingId = R.id.timeTextView
                    val timeTextView = ViewBindings.findChildViewById<TextView>(view, R.id.timeTextView)
                    if (timeTextView != null) {
                        missingId = R.id.titleTextView
                        val titleTextView = ViewBindings.findChildViewById<TextView>(view, R.id.titleTextView)
                        if (titleTextView != null) {
                            return ArticleItemViewHolder(
                                SuccessBinding(
                                    view as ConstraintLayout,
                                    imageView,
                                    shareButton,
                                    timeTextView,
                                    titleTextView
                                )
                            )
                        }
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
    }
}
