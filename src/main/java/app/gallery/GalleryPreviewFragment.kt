package app.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.ImageBlockBinding
import app.util2.setVisible
import com.cysanix.bridge.core.domain.models.ContentBlock
import uk.co.tallevel.fli.palace.R

/**
 * This is the preview fragment for the gallery. It will show one image at a time. The user will be
 * able to control to the next / previous image, and see informational text about the current image
 */
class GalleryPreviewFragment : Fragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: ImageBlockBinding

    /**
     * Read from the arguments on every access. It is empty if "images" is missing.
     */
    val images: List<GalleryImage>
        get() = requireArguments().getParcelableArrayList<GalleryImage>("images")?.toList().orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ImageBlockBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Overrides the onSaveInstanceState to store the currently selected index so we can return
     * back to the correct page after the activity is restored
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Assumes the view exists when the state is saved, since binding is lateinit and accessing
        // it early throws.
        val index = binding.pager.currentItem
        outState.putInt("index", index)
        super.onSaveInstanceState(outState)
    }

    /**
     * Overrides the onViewCreated method to initialise the viewPager's adapter, and update the
     * displayed information
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val initialIndex = run {
            // -1 means nothing was saved, so the index from the arguments is used instead.
            val restoredIndex = savedInstanceState?.getInt("index", -1) ?: -1
            if (restoredIndex != -1) {
                restoredIndex
            } else {
                requireArguments().getInt("index", DEFAULT_INDEX)
            }
        }

        if (images.isNotEmpty()) {
            binding.pager.apply {
                adapter = GalleryAdapter(ContentBlock.GalleryType.PREVIEW).apply {
                    submitList(images.map {
                        ContentBlock.ImageBlock(
                            id = it.id,
                            title = it.title,
                            caption = it.caption,
                            imageUrl = it.imageUrl,
                            thumbnailUrl = null,
                            link = it.link,
                            deepLink = it.deepLink,
                            inCampaign = false
                        )
                    })
                }

                // Applied without animation, so a restored or initial page appears immediately
                // instead of scrolling into view.
                setCurrentItem(initialIndex, false)

                // The callback is registered only after this, so the first page's controls are set
                // here directly.
                updateControls(initialIndex)

                // Registered after the initial setCurrentItem, so that jump does not trigger this
                // callback.
                registerOnPageChangeCallback(PageChangeListener(this@GalleryPreviewFragment))
            }
        } else {
            // With no images the pager gets no adapter, and only the error view is shown.
            binding.error.setVisible(true, false)
        }
    }

    /**
     * Updates the indicator text and shows or hides the navigation buttons based on the currently
     * selected position within the imageList
     */
    fun updateControls(position: Int) {
        // The indicator is 1-based. Position 0 of 5 images shows as "1" and "5".
        binding.indicator.text = binding.indicator.context.getString(R.string.bridge_gallery_preview_indicator, position.plus(1).toString(), images.size.toString())
        binding.next.apply {
            // Hidden on the last page. With one image, both next and prev are hidden.
            this.setVisible(position != images.size - 1, false)
            // The last argument, 0 or 1, tells the listener which way to move.
            setOnClickListener(PreviewNavigationListener(
                binding = binding,
                position = position,
                fragment = this@GalleryPreviewFragment,
                0
            ))
        }
        binding.prev.apply {
            this.setVisible(position != 0, false)
            setOnClickListener(PreviewNavigationListener(
                binding = binding,
                position = position,
                fragment = this@GalleryPreviewFragment,
                1
            ))
        }
    }
}
