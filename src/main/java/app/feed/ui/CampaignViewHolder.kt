/*
 * Hosts one campaign block in a LinearLayout row and delegates all rendering, so the holder keeps
 * no state beyond its binding.
 */
package app.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearLayoutBinding
import uk.co.tallevel.fli.palace.R
import java.util.Objects

class CampaignViewHolder private constructor(val binding: LinearLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
    /** Renders the campaign [block] into the row (HomeAdapter's name for app.notify.renderBlock). */
    fun bind(block: com.cysanix.bridge.core.domain.models.ContentBlock) = app.notify.renderBlock(binding.root, block)

    companion object {
        fun create(root: ViewGroup): CampaignViewHolder {
            // item_campaign must have a LinearLayout root, otherwise the cast below throws
            // ClassCastException; a null view fails first with the message rootView.
            val view = LayoutInflater.from(root.context).inflate(R.layout.item_campaign, root, false)
            Objects.requireNonNull(view, "rootView")
            return CampaignViewHolder(LinearLayoutBinding(view as LinearLayout, 0))
        }
    }
}
