/*
 * Turns a list of image blocks into RecyclerView rows whose layout is fixed for each adapter by
 * the gallery type given at construction: carousel, grid or preview. ListAdapter diffs each
 * submitted list on a dedicated single-thread executor. onCreateViewHolder inflates that type's
 * layout and binds its child views by hand, and onBindViewHolder loads the image and sets captions
 * and click listeners. Carousel and grid rows share one binding class, and the holder class tells
 * them apart. Caption visibility in carousel and grid rows depends on neighbouring items, not only
 * on the bound one.
 */
package app.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.blocks.ImageLoader
import app.databinding.GalleryItemBinding
import app.databinding.GalleryPreviewItemBinding
import app.poll.adapter.PollItemClickListener
import app.util2.setVisible
import androidx.viewbinding.ViewBindings as ViewLookup
import com.cysanix.bridge.core.domain.models.ContentBlock
import java.util.concurrent.Executors
import kotlin.math.min
import uk.co.tallevel.fli.palace.R

/**
 * Each adapter instance builds its own single-thread executor, so list diffs run off the main
 * thread one at a time.
 */
class GalleryAdapter(
    val galleryType: ContentBlock.GalleryType
) : ListAdapter<ContentBlock.ImageBlock, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder(DIFF_CALLBACK)
        .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
        .build()
) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ContentBlock.ImageBlock>() {
            // Rows are matched across lists by id alone, so an item whose id changes is treated as
            // removed and reinserted rather than updated.
            override fun areItemsTheSame(oldItem: ContentBlock.ImageBlock, newItem: ContentBlock.ImageBlock) =
                oldItem.id == newItem.id

            // Contents count as unchanged when hash codes are equal, so an item whose hashCode
            // stays the same after an edit keeps its old row and is not rebound.
            override fun areContentsTheSame(oldItem: ContentBlock.ImageBlock, newItem: ContentBlock.ImageBlock) =
                oldItem.hashCode() == newItem.hashCode()
        }
    }

    /**
     * viewType is not consulted: every holder this adapter creates has the layout of its
     * galleryType, so one adapter never mixes row kinds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (galleryType) {
            ContentBlock.GalleryType.CAROUSEL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.bridge_gallery_carousel_item, parent, false)
                // missingId is advanced just before each lookup, so when a lookup fails it names
                // that view; for example, a found caption but an absent image reports
                // galleryBlockImage.
                var missingId = R.id.galleryBlockCaption
                val caption = ViewLookup.findChildViewById(view, R.id.galleryBlockCaption) as TextView?
                if (caption != null) {
                    missingId = R.id.galleryBlockImage
                    val image = ViewLookup.findChildViewById(view, R.id.galleryBlockImage) as ImageView?
                    if (image != null) {
                        missingId = R.id.galleryBlockProgress
                        val progress = ViewLookup.findChildViewById(view, R.id.galleryBlockProgress) as ProgressBar?
                        if (progress != null) {
                            // The root must be a ConstraintLayout for this cast to succeed; any
                            // other root type throws ClassCastException here instead of the
                            // NullPointerException below.
                            return CarouselViewHolder(GalleryItemBinding(view as ConstraintLayout, caption, image, progress, 0))
                        }
                    }
                }
                // Reached only when one of the three lookups returned null; getResourceName turns
                // the stored id into its resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            ContentBlock.GalleryType.GRID -> {
                // Same lookup chain as the carousel branch, run against the grid layout's ids.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.bridge_gallery_grid_item, parent, false)
                var missingId = R.id.bridgeGalleryGridCaption
                val caption = ViewLookup.findChildViewById(view, R.id.bridgeGalleryGridCaption) as TextView?
                if (caption != null) {
                    missingId = R.id.bridgeGalleryGridImage
                    val image = ViewLookup.findChildViewById(view, R.id.bridgeGalleryGridImage) as ImageView?
                    if (image != null) {
                        missingId = R.id.bridgeGalleryGridProgress
                        val progress = ViewLookup.findChildViewById(view, R.id.bridgeGalleryGridProgress) as ProgressBar?
                        if (progress != null) {
                            return GridViewHolder(GalleryItemBinding(view as ConstraintLayout, caption, image, progress, 1))
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            ContentBlock.GalleryType.PREVIEW -> {
                // The preview layout needs six child views, checked in the order caption, error,
                // image, imageLink, progress, title; the first one missing is the one named in the
                // exception.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.bridge_gallery_preview_item, parent, false)
                var missingId = R.id.bridgeGalleryPreviewCaption
                val caption = ViewLookup.findChildViewById(view, R.id.bridgeGalleryPreviewCaption) as TextView?
                if (caption != null) {
                    missingId = R.id.bridgeGalleryPreviewError
                    val error = ViewLookup.findChildViewById(view, R.id.bridgeGalleryPreviewError) as TextView?
                    if (error != null) {
                        missingId = R.id.bridgeGalleryPreviewImage
                        val image = ViewLookup.findChildViewById(view, R.id.bridgeGalleryPreviewImage) as ImageView?
                        if (image != null) {
                            missingId = R.id.bridgeGalleryPreviewImageLink
                            val imageLink = ViewLookup.findChildViewById(view, R.id.bridgeGalleryPreviewImageLink) as ImageView?
                            if (imageLink != null) {
                                missingId = R.id.bridgeGalleryPreviewProgress
                                val progress = ViewLookup.findChildViewById(view, R.id.bridgeGalleryPreviewProgress) as ProgressBar?
                                if (progress != null) {
                                    missingId = R.id.bridgeGalleryPreviewTitle
                                    val title = ViewLookup.findChildViewById(view, R.id.bridgeGalleryPreviewTitle) as TextView?
                                    if (title != null) {
                                        return PreviewViewHolder(GalleryPreviewItemBinding(view, caption, error, image, imageLink, progress, title))
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

    /**
     * The three type checks are independent ifs, but each holder matches at most one of them;
     * getItem needs position to be inside currentList.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CarouselViewHolder) {
            val image = getItem(position)
            val binding = holder.binding

            ImageLoader.loadImage(
                imageUrl = image.imageUrl.orEmpty(),
                imageView = binding.image,
                progressBar = binding.progress,
                shouldAnimate = false
            )

            binding.caption.text = image.caption
            // The whole list is scanned on every bind, so carousel captions are all shown or all
            // hidden together: one captioned item anywhere keeps every row's caption view visible.
            val containsCaption = currentList.any { it.caption.orEmpty().isNotEmpty() }
            binding.caption.setVisible(containsCaption, false)

            // The listener gets the full list and this row's position rather than the single item.
            binding.root.setOnClickListener(GalleryItemClickListener(
                binding = binding,
                images = currentList,
                index = position
            ))
        }

        if (holder is GridViewHolder) {
            val image = getItem(position)
            val binding = holder.binding

            // The column count comes from a resource, so it can differ by device configuration;
            // the row math below reads it again on each bind.
            val gridColumnCount = binding.root.resources.getInteger(R.integer.galleryBlockGridColumnCount)

            // Finds the row holding this cell: with 3 columns, position 7 gives startingIndex 6
            // and endIndex min(9, size); for a list of 8 that is 8, so the row covers items 6 and
            // 7.
            val startingIndex = position - (position % gridColumnCount)
            val endIndex = min(startingIndex + gridColumnCount, currentList.size)
            val images = currentList.subList(startingIndex, endIndex)
            // Captions show for every cell in a row if any cell in that row has one, so cells of
            // one row share caption visibility while other rows can differ.
            val containsCaption = images.any { !it.caption.orEmpty().isEmpty() }

            ImageLoader.loadImage(
                imageUrl = image.imageUrl.orEmpty(),
                imageView = binding.image,
                progressBar = binding.progress,
                shouldAnimate = false
            )

            binding.caption.text = image.caption
            binding.caption.setVisible(containsCaption, false)

            binding.root.setOnClickListener(GalleryItemClickListener(
                binding = binding,
                images = currentList,
                index = position,
                null
            ))
        }

        if (holder is PreviewViewHolder) {
            val image = getItem(position)
            val binding = holder.binding

            ImageLoader.loadImage(
                imageUrl = image.imageUrl.orEmpty(),
                imageView = binding.image,
                progressBar = binding.progress,
                shouldAnimate = false
            )

            binding.title.text = image.title

            binding.title.setVisible(image.title.orEmpty().isNotEmpty(), false)

            binding.caption.text = image.caption

            binding.caption.setVisible(image.caption.orEmpty().isNotEmpty(), false)

            // The link icon is shown only when link is non-null and non-empty; both branches set
            // its visibility, so a recycled holder never keeps the previous item's state.
            if (!image.link.isNullOrEmpty()) {
                binding.imageLink.setVisible(true, false)
                // Only items with a link get a click listener. Items without one have any
                // listener from a recycled holder cleared.
                binding.root.setOnClickListener(PollItemClickListener(binding, image))
            } else {
                binding.imageLink.setVisible(false, false)
                binding.root.setOnClickListener(null)
            }
        }
    }

    /**
     * Carousel and grid holders wrap the same binding class, so onBindViewHolder tells them apart
     * by holder class alone.
     */
    class CarouselViewHolder(val binding: GalleryItemBinding) : RecyclerView.ViewHolder(binding.root)

    class GridViewHolder(val binding: GalleryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val GRID_TYPE = 0
        }
    }

    class PreviewViewHolder(val binding: GalleryPreviewItemBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val PREVIEW_TYPE = 0
        }
    }
}
