/*
 * Feeds the home screen's RecyclerView from a list of HomeItem rows, each a sealed subclass that
 * carries its data and click callbacks. A row's viewType picks the view holder built in
 * onCreateViewHolder, and onBindViewHolder casts that holder back and passes it the row's fields.
 * ListAdapter diffs each new list on a background thread and matches rows by stableId. The fixture
 * card and button group holders are nested here; the other holders come from the feed UI package.
 */
package home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bridge.model.ContentItem
import app.feed.ui.ArticleItemViewHolder
import app.feed.ui.ArticleViewHolder
import app.feed.ui.CampaignViewHolder
import app.feed.ui.CarouselViewHolder
import app.feed.ui.LiveStreamCarouselViewHolder
import app.feed.ui.LoadMoreViewHolder
import app.fixture.bindFixtureCard
import app.imageloader.loadUrl
import app.event.LiveStream
import app.util2.setVisible
import com.cysanix.bridge.core.domain.models.ContentBlock
import java.util.UUID
import java.util.concurrent.Executors
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.HomeFixtureCardBinding
import uk.co.tallevel.fli.palace.databinding.ItemHomeButtonGroupBinding

/**
 * Diffing runs on a dedicated single-thread executor, so list comparisons happen off the main
 * thread, one at a time.
 */
class HomeAdapter : ListAdapter<HomeAdapter.HomeItem, RecyclerView.ViewHolder>(
  AsyncDifferConfig.Builder(diffCallback)
    .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
    .build()
) {
  companion object {
    val diffCallback = object : DiffUtil.ItemCallback<HomeItem>() {
      override fun areItemsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean {
        // Rows match when their stable ids are equal; a row whose id came from a random UUID never
        // matches a row in a later list.
        return oldItem.stableId == newItem.stableId
      }

      override fun areContentsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean {
        // None of the HomeItem classes override hashCode, so this compares instances: a freshly
        // built row counts as changed and is rebound, while the LoadingItem object always matches
        // itself.
        return oldItem.hashCode() == newItem.hashCode()
      }
    }
  }

  /**
   * viewType must be one of the values 0 to 7 that onCreateViewHolder handles, and stableId is
   * what the diff uses to match rows.
   */
  sealed class HomeItem(val stableId: String, val viewType: Int) {
    /**
     * Without a contentId the id is a new random UUID each time the row is built, so the diff
     * treats the row as new.
     */
    class FeaturedContentItem(
      val contentItem: ContentItem,
      val onClick: () -> Unit,
      val onShareClick: () -> Unit
    ) : HomeItem(contentItem.contentId ?: UUID.randomUUID().toString(), 0)

    class CarouselContentItem(
      val contentItem: ContentItem,
      val onClick: () -> Unit,
      val onShareClick: () -> Unit
    ) : HomeItem(contentItem.contentId ?: UUID.randomUUID().toString(), 1)

    class FixtureItem(
      val fixture: app.bridge.model.FixtureItem,
      val backgroundImageUrl: String,
      val onButtonClick: () -> Unit,
      val onNotificationIconClick: () -> Unit
    ) : HomeItem(fixture.id, 2)

    class ContentBlockItem(val campaignBlock: ContentBlock) :
      HomeItem(campaignBlock.id.toString(), 3)

    /**
     * The fixed id means only one buttons row can be told apart from others in a list.
     */
    class ButtonsItem(
      val showTickets: Boolean,
      val onTicketsClick: () -> Unit,
      val showMemberships: Boolean,
      val onMembershipsClick: () -> Unit
    ) : HomeItem("BUTTONS", 4)

    object LoadingItem : HomeItem("LOADING", 5)

    /**
     * The id is the title resource number as text, e.g. a titleRes of 42 gives "42", so two
     * carousels with the same title share an id.
     */
    class CarouselItem(
      @StringRes val titleRes: Int,
      val items: List<ContentItem>,
      val onViewAllClicked: () -> Unit,
      val onContentClicked: (ContentItem) -> Unit,
      val onShareClicked: (ContentItem) -> Unit
    ) : HomeItem(titleRes.toString(), 6)

    class LiveStreamsItem(
      val liveStreams: List<LiveStream>,
      val onLiveStreamClicked: (LiveStream) -> Unit
    ) : HomeItem("LIVESTREAMS", 7)
  }

  /**
   * One pool is shared by every carousel row so that their inner item views can be reused across
   * rows; live-stream rows use their own pool.
   */
  private val carouselViewPool = RecyclerView.RecycledViewPool()
  private val liveStreamViewPool = RecyclerView.RecycledViewPool()

  override fun getItemViewType(position: Int): Int {
    return getItem(position).viewType
  }

  /**
   * Each case must match the viewType that a HomeItem subclass passes up; any other value throws
   * UnsupportedOperationException.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      0 -> ArticleViewHolder.create(parent)
      1 -> ArticleItemViewHolder.create(parent)
      2 -> FixtureCardViewHolder(
        HomeFixtureCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      )
      3 -> CampaignViewHolder.create(parent)
      4 -> ButtonsViewHolder(
        ItemHomeButtonGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      )
      5 -> LoadMoreViewHolder.create(parent)
      6 -> CarouselViewHolder.create(
        parent,
        carouselViewPool,
        R.style.AppTheme_Dark
      )
      7 -> LiveStreamCarouselViewHolder.create(
        parent,
        liveStreamViewPool,
        R.style.AppTheme_Dark,
      )
      else -> throw UnsupportedOperationException("Unknown ViewType")
    }
  }

  /**
   * Each cast relies on the viewType-to-holder mapping in onCreateViewHolder; a row paired with
   * the wrong holder type throws ClassCastException.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (val item = getItem(position)) {
      is HomeItem.FeaturedContentItem -> (holder as ArticleViewHolder)
        .bind(item.contentItem, item.onClick, item.onShareClick)
      is HomeItem.CarouselContentItem -> (holder as ArticleItemViewHolder)
        .bind(item.contentItem, item.onClick, item.onShareClick)
      is HomeItem.FixtureItem -> (holder as FixtureCardViewHolder)
        .bind(item.fixture, item.backgroundImageUrl, item.onButtonClick, item.onNotificationIconClick)
      is HomeItem.CarouselItem -> (holder as CarouselViewHolder).bind(
        item.titleRes,
        item.items,
        item.onViewAllClicked,
        item.onContentClicked,
        item.onShareClicked
      )
      is HomeItem.ContentBlockItem -> (holder as CampaignViewHolder).bind(item.campaignBlock)
      is HomeItem.ButtonsItem -> (holder as ButtonsViewHolder).bind(
        item.showTickets,
        item.onTicketsClick,
        item.showMemberships,
        item.onMembershipsClick
      )
      is HomeItem.LiveStreamsItem -> (holder as LiveStreamCarouselViewHolder).bind(
        item.liveStreams,
        item.onLiveStreamClicked
      )
      // The loading row has nothing to bind
      HomeItem.LoadingItem -> Unit
    }
  }

  class FixtureCardViewHolder(
    private val binding: HomeFixtureCardBinding
  ) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Fills the fixture card with its two click callbacks, then loads the background image from
     * the given URL.
     */
    fun bind(
      fixtureItem: app.bridge.model.FixtureItem,
      backgroundImageUrl: String,
      onButtonClicked: () -> Unit,
      onNotificationIconClicked: () -> Unit
    ) {
      binding.fixtureCard.bindFixtureCard(fixtureItem, onButtonClicked, onNotificationIconClicked)
      binding.backgroundImage.loadUrl(backgroundImageUrl)
    }
  }

  class ButtonsViewHolder(
    private val binding: ItemHomeButtonGroupBinding
  ) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Listeners are set on every bind, even for hidden buttons, and replace whatever a previous
     * row left on the recycled views.
     */
    fun bind(
      showTickets: Boolean,
      onTicketsClick: () -> Unit,
      showMemberships: Boolean,
      onMembershipsClick: () -> Unit
    ) {
      with(binding.ticketsButton) {
        // makeInvisible = false: a hidden button is GONE and leaves no gap.
        setVisible(showTickets, makeInvisible = false)
        setOnClickListener { onTicketsClick() }
      }
      with(binding.membershipsButton) {
        setVisible(showMemberships, makeInvisible = false)
        setOnClickListener { onMembershipsClick() }
      }
      // The gap shows only when both buttons are visible; e.g. tickets true and memberships false
      // leaves the tickets button alone with no space.
      binding.space.setVisible(showTickets && showMemberships, makeInvisible = false)
    }
  }
}
