/*
 * Builds a gallery block view in one of two layouts, chosen by galleryType. CAROUSEL gets a
 * horizontal, center-snapping strip with an image count, and every other type gets a grid. Both
 * layouts inflate a fresh binding and hide the title when it is null or empty. Both then attach a
 * spacing decoration, a layout manager and a GalleryAdapter to the recycler, and submit the
 * block's images.
 */
package app.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.gallery.GalleryAdapter
import app.util2.dpToPx
import app.util2.setVisible
import com.cysanix.bridge.core.domain.models.ContentBlock
import recyclerview.extras.CenterSnapHelper
import recyclerview.extras.GridSpacingDecoration
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import uk.co.tallevel.fli.palace.BridgeGalleryCarouselBlockBinding
import uk.co.tallevel.fli.palace.BridgeGalleryGridBlockBinding
import uk.co.tallevel.fli.palace.R

class GalleryBlockRenderer(private val block: ContentBlock.GalleryBlock) : BlockRenderer<ContentBlock.GalleryBlock> {

    override fun createView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        return when(block.galleryType) {
            ContentBlock.GalleryType.CAROUSEL -> {
                val binding = BridgeGalleryCarouselBlockBinding.inflate(inflater, parent, false)
                binding.run {
                    galleryBlockTitle.text = block.title
                    galleryBlockTitle.setVisible(block.title.isNullOrEmpty().not())
                    // The count reads as the number, a space, then the plural resource picked for
                    // that number; for 3 images it is "3 " followed by the quantity text for 3.
                    galleryBlockNumberOfImages.text = "${block.images.size} ${
                        galleryBlockNumberOfImages.context.resources.getQuantityText(
                            R.plurals.bridge_gallery_image_count,
                            block.images.size
                        )
                    }"
                    // Items get 8 dp insets between them, with 16 dp offsets before the first item
                    // and after the last item along the horizontal axis.
                    galleryBlockRecycler.addItemDecoration(
                        SpacingItemDecoration(
                            defaultItemDecoration = Insets(8.dpToPx()),
                            firstItemOffset = 16.dpToPx(),
                            lastItemOffset = 16.dpToPx(),
                            orientation = LinearLayoutManager.HORIZONTAL
                        )
                    )
                    CenterSnapHelper().attachToRecyclerView(galleryBlockRecycler)
                    galleryBlockRecycler.layoutManager = LinearLayoutManager(
                        galleryBlockRecycler.context, LinearLayoutManager.HORIZONTAL, false
                    )
                    // The cast on the next line relies on this assignment, so the list is
                    // submitted only after the adapter exists.
                    galleryBlockRecycler.adapter = GalleryAdapter(ContentBlock.GalleryType.CAROUSEL)
                    (galleryBlockRecycler.adapter as GalleryAdapter).submitList(block.images)
                    root
                }
            }
            else -> {
                val binding = BridgeGalleryGridBlockBinding.inflate(inflater, parent, false)
                binding.run {
                    galleryBlockTitle.text = block.title
                    galleryBlockTitle.setVisible(block.title.isNullOrEmpty().not())
                    // Grid spacing comes from the galleryBlockGridMargin dimension in pixels, so
                    // it can differ per resource configuration.
                    galleryBlockRecycler.addItemDecoration(
                        GridSpacingDecoration(
                            galleryBlockRecycler.context.resources.getDimensionPixelSize(
                                R.dimen.galleryBlockGridMargin
                            )
                        )
                    )
                    // The grid adapter receives the block's own galleryType, which here is any
                    // value other than CAROUSEL.
                    galleryBlockRecycler.adapter = GalleryAdapter(galleryType = block.galleryType)
                    // The column count comes from an integer resource, not from the number of
                    // images.
                    galleryBlockRecycler.layoutManager = GridLayoutManager(
                        galleryBlockRecycler.context,
                        galleryBlockRecycler.context.resources.getInteger(R.integer.galleryBlockGridColumnCount)
                    )
                    (galleryBlockRecycler.adapter as GalleryAdapter).submitList(block.images)
                    root
                }
            }
        }
    }
}
