/*
 * Turns a list of PollItem rows into RecyclerView rows: each item's viewType picks a holder in
 * onCreateViewHolder, and onBindViewHolder fills that holder from the item's fields. Updates go
 * through submitList, and PollItemDiff matches rows by itemId and rebinds those whose data
 * changed. Hero and success rows render content blocks into a container through showBlock. The
 * carousel row hosts a ViewPager2 whose holder adapter receives the option list. Both option kinds
 * report taps to the constructor's callback.
 */
package poll

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.bridge.ui.FontStyler
import app.imageloader.loadUrl
import androidx.lifecycle.MutableLiveData
import app.blocks.AnimatedRenderer
import app.blocks.BlockRendererFactory
import app.poll.adapter.ConstraintViewHolder
import app.poll.adapter.ItemViewHolder
import app.poll.adapter.PlaceholderViewHolder
import app.poll.adapter.PollItemBinder
import app.poll.adapter.PollItemViewHolder
import app.poll.adapter.PollPagerViewHolder
import app.poll.adapter.PollViewHolder
import app.poll.databinding.GenericStateBinding
import app.ui.binding.MultiViewBinding
import app.bridge.render.ContentClickListener
import app.util2.dpToPx
import app.util2.setVisible
import com.cysanix.bridge.core.domain.models.BridgePollTheme
import com.cysanix.bridge.core.domain.models.BridgePollUiConfig
import com.cysanix.bridge.core.domain.models.ContentBlock
import java.time.LocalDateTime
import o6.OptionBinding
import o6.ProfileIconBinding
import o6.SponsorBinding
import o6.SuccessBinding
import uk.co.tallevel.fli.palace.R

/**
 * The poll sheet's rows: hero, sponsor, title (question, votes, time left), the options (one row each, or one
 * carousel row in horizontal layouts) and, after a vote, the success message. A tapped option reports its id to
 * [onPollItemSelected].
 */
class PollAdapter(private val onPollItemSelected: (String) -> Unit) :
    ListAdapter<PollAdapter.PollItem, RecyclerView.ViewHolder>(PollItemDiff) {

    /**
     * itemId is the diff identity, so the single rows use fixed keys and options use their own id;
     * an option whose id equals a fixed key would be matched with that row.
     */
    sealed class PollItem(val itemId: String, val viewType: Int) {
        /**
         * Equality, which the diff uses, covers hero and theme only, not the heroBlock field.
         */
        data class HeroItem(val hero: ContentBlock.HeroBlock, val theme: BridgePollTheme?) : PollItem("hero", TYPE_HERO) {
            /** The hero under the name ContentClickListener (kind 1) reads. */
            @JvmField val heroBlock: ContentBlock.HeroBlock = hero
        }
        data class SponsorItem(val url: String) : PollItem("sponsor", TYPE_SPONSOR)
        /**
         * Any change in label, state, votes, dates or theme makes the diff rebind the title.
         */
        data class TitleItem(
            val label: String?,
            val pollState: PollUtils.PollState,
            val votes: Int?,
            val validFrom: LocalDateTime?,
            val validTo: LocalDateTime?,
            val resultsDate: LocalDateTime?,
            val theme: BridgePollTheme?
        ) : PollItem("title", TYPE_TITLE)
        /**
         * The list goes straight to the pager holder's adapter, and null clears it.
         */
        data class CarouselItem(val items: List<OptionItem>?) : PollItem("carousel", TYPE_CAROUSEL)

        /**
         * One option: its votes out of the poll's. The option binder reads the label as [imageUrl] and the picture as
         * [title], the votes as [votes] out of [percentage].
         */
        data class OptionItem(
            val id: String,
            val iconUrl: String?,
            val label: String?,
            val isSelected: Boolean,
            val pollState: PollUtils.PollState,
            val uiConfig: BridgePollUiConfig?,
            val partialVotes: Int?,
            val totalVotes: Int?
        ) : PollItem(id, TYPE_OPTION) {
            val imageUrl = label
            val title = iconUrl
            val selected = isSelected
            val votes = partialVotes
            val percentage = totalVotes
            val typeName = id
        }

        data class SuccessItem(
            val title: ContentBlock?,
            val message: String?,
            val theme: BridgePollTheme?,
            val link: String?,
            val linkText: String?,
            val sponsorImageUrl: String?
        ) : PollItem("success", TYPE_SUCCESS) {
            /** The link under the name ContentClickListener (kind 2) opens. */
            @JvmField val linkLabel: String? = link
        }
    }

    /**
     * Each PollItem subclass carries its own type constant, which onCreateViewHolder maps to
     * exactly one holder.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Types without a case, including TYPE_SUCCESS, get the success holder.
        return when (viewType) {
            TYPE_HERO -> ItemViewHolder(ProfileIconBinding.inflate(inflater, parent))
            TYPE_SPONSOR -> ConstraintViewHolder(SponsorBinding.inflate(inflater, parent))
            TYPE_TITLE -> PollViewHolder(GenericStateBinding.bind(inflater.inflate(R.layout.generic_state, parent, false)))
            TYPE_CAROUSEL -> {
                // The pager is created in code, not inflated, so its size comes only from these
                // params.
                val pager = ViewPager2(parent.context).apply {
                    // Pages fill the pager (ViewPager2 needs it), so the pager has a fixed card height.
                    layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dpToPx(CAROUSEL_HEIGHT_DP))
                    // Keeps two pages on each side of the current one laid out, so nearby cards
                    // are ready while swiping.
                    offscreenPageLimit = 2
                }
                PollPagerViewHolder(MultiViewBinding(pager, pager), onPollItemSelected)
            }
            TYPE_OPTION -> PollItemViewHolder(OptionBinding.inflate(inflater, parent), onPollItemSelected)
            else -> PlaceholderViewHolder(SuccessBinding.inflate(inflater, parent))
        }
    }

    /**
     * The casts rely on onCreateViewHolder's mapping; an item whose type was given a different
     * holder throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is PollItem.HeroItem -> with((holder as ItemViewHolder).binding.root) {
                // The block is rendered again on every bind; showBlock clears the container first,
                // so views never stack.
                showBlock(item.hero)
                setOnClickListener(ContentClickListener(item))
            }
            is PollItem.SponsorItem -> (holder as ConstraintViewHolder).binding.root.loadUrl(item.url)
            is PollItem.TitleItem -> with((holder as PollViewHolder).binding) {
                // Only the label and caption of the generic state layout are used, so the icon is
                // hidden.
                icon.setVisible(false)
                label.setVisible(true)
                label.text = item.label
                // A null theme passes null font and colour to the styler.
                FontStyler.applyTextTheme(label, item.theme?.titleFont, item.theme?.titleFontColor, null)
                caption.setVisible(true)
                // The subtitle is rebuilt from state, votes and the three dates, so a change in
                // the vote count alone updates this caption.
                caption.text = PollUtils.buildPollSubtitle(
                    caption.resources, item.pollState, item.votes, item.validFrom, item.validTo, item.resultsDate
                )
                FontStyler.applyTextTheme(caption, item.theme?.captionFont, item.theme?.captionFontColor, null)
            }
            is PollItem.CarouselItem -> (holder as PollPagerViewHolder).adapter.submitList(item.items)
            is PollItem.OptionItem -> with((holder as PollItemViewHolder).binding) {
                // Passes the portrait and landscape image widths as dimension ids, along with the
                // holder's tap callback.
                PollItemBinder.bind(
                    item, root, image, progress, label, iconBackground, icon, voteCount, holder.onItemSelected,
                    R.dimen.pollFragmentPollPortraitImageWidth, R.dimen.pollFragmentPollLandscapeImageWidth,
                    animateVisibility = false
                )
            }
            is PollItem.SuccessItem -> with((holder as PlaceholderViewHolder).binding) {
                // Without a title block, the content container is hidden and keeps whatever it
                // last showed.
                content.setVisible(item.title != null)
                item.title?.let { content.showBlock(it) }
                message.text = item.message
                FontStyler.applyTextTheme(message, item.theme?.captionFont, item.theme?.captionFontColor, null)
                // The link is hidden when it is null or empty; the click listener is set either
                // way.
                link.setVisible(!item.link.isNullOrEmpty())
                link.text = item.linkText
                link.setOnClickListener(ContentClickListener(item))
                sponsor.setVisible(item.sponsorImageUrl != null)
                sponsor.loadUrl(item.sponsorImageUrl)
            }
        }
    }

    /** The block's rendered view, replacing what the container showed. */
    private fun ViewGroup.showBlock(block: ContentBlock) {
        // Clears the container first; if the factory has no renderer for the block, nothing is
        // added and the container stays empty. Animated renderers get a progress LiveData fixed at
        // 0f and null for the other arguments.
        removeAllViews()
        // The hero renderer draws only through its animated form (its plain createView throws).
        when (val renderer = BlockRendererFactory.rendererFor(block)) {
            is AnimatedRenderer<*> -> renderer.createAnimatedView(this, null, MutableLiveData(0f), null)
            else -> renderer?.createView(this)
        }?.let(::addView)
    }

    /**
     * Rows are the same item when their itemId matches, and unchanged when the data classes are
     * equal.
     */
    private object PollItemDiff : DiffUtil.ItemCallback<PollItem>() {
        override fun areItemsTheSame(oldItem: PollItem, newItem: PollItem) = oldItem.itemId == newItem.itemId
        override fun areContentsTheSame(oldItem: PollItem, newItem: PollItem) = oldItem == newItem
    }

    companion object {
        /**
         * These must stay distinct: getItemViewType returns them and onCreateViewHolder switches
         * on them.
         */
        private const val TYPE_HERO = 1
        private const val TYPE_SPONSOR = 2
        private const val TYPE_TITLE = 3
        private const val TYPE_CAROUSEL = 4
        private const val TYPE_OPTION = 5
        private const val TYPE_SUCCESS = 6
        /**
         * Converted to pixels by dpToPx for the pager's fixed height.
         */
        private const val CAROUSEL_HEIGHT_DP = 200
    }
}
