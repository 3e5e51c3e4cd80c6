/*
 * Adapts several row kinds to one View.OnClickListener. Each public constructor captures its row's
 * data in a closure, the private constructor stores that closure, and onClick just runs it.
 */
package app.poll.adapter

import android.view.View
import androidx.viewbinding.ViewBinding
import app.bridge.model.ProductItem
import app.event.LiveStream
import app.util2.openCustomTab
import com.cysanix.bridge.core.domain.models.ContentBlock

/**
 * One click listener for list rows, each constructor mapping its row's item onto the action a tap runs: a poll
 * option reports its id, a live stream card and a paywall product run their callbacks, a gallery image with a link
 * opens it.
 */
class PollItemClickListener private constructor(private val action: () -> Unit) : View.OnClickListener {

    /** A poll option row: [onPollItemSelected] gets the option's id. */
    constructor(optionId: String, onPollItemSelected: (String) -> Unit) : this({ onPollItemSelected(optionId) })

    constructor(liveStream: LiveStream, onClick: () -> Unit) : this(onClick)

    /**
     * A gallery image without a link does nothing when tapped; with a link, the link opens in a
     * custom tab using the row's context.
     */
    constructor(binding: ViewBinding, image: ContentBlock.ImageBlock) :
        this({ image.link?.let { openCustomTab(binding.root.context, it) } })

    /** A paywall product row: [onClicked] gets the product's id. */
    constructor(onClicked: (String) -> Unit, product: ProductItem) : this({ onClicked(product.id) })

    /**
     * The clicked view is not used, because the stored action already holds everything it needs.
     */
    override fun onClick(v: View?) = action()
}
