/*
 * Shows a list of menu rows (a crest header, actions and dividers) in a RecyclerView, and diffs
 * each new list on one background thread. Each MenuItem2 carries a label, used as its diff
 * identity, and a type, used as its view type. onCreateViewHolder builds the matching holder for
 * that type, and onBindViewHolder fills it according to the item's class. Header and action
 * holders look up their child views directly and fail at once with the resource name of any view
 * that is missing.
 */
package menu

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DividerBinding
import layouts.ItemMoreCellBinding
import layouts.ItemMoreCrestHeaderBinding
import app.bridge.render.ContentClickListener
import text.ArticleFontMapper
import viewutil.ChildViews
import java.util.UUID
import java.util.concurrent.Executors
import uk.co.tallevel.fli.palace.R

/**
 * The background executor runs list diffing off the main thread, and ListAdapter applies the
 * result afterwards on the main thread.
 */
class MenuAdapter : ListAdapter<MenuAdapter.MenuItem2, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder(itemCallback).setBackgroundThreadExecutor(Executors.newSingleThreadExecutor()).build()
) {

    /**
     * label is the diff identity and type the view type: 0 for header, 1 for action, 2 for
     * divider, matching the branches in onCreateViewHolder.
     */
    sealed class MenuItem2(val label: String, val type: Int) {
        class HeaderItem(@DrawableRes val iconRes: Int) : MenuItem2("HEADER", 0)

        /**
         * The label is titleRes as text, so two actions with the same title share an identity.
         */
        class ActionItem(
            @StringRes val titleRes: Int,
            @DrawableRes val iconRes: Int?,
            val highlighted: Boolean,
            val OnClickListener: () -> Unit
        ) : MenuItem2(titleRes.toString(), 1)

        /**
         * The UUID is drawn once when the object initialises, so the divider's label stays the
         * same for the whole process.
         */
        object DividerItem : MenuItem2(UUID.randomUUID().toString(), 2)
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The else branch covers DividerItem, whose view has nothing to bind.
        when(item) {
            is MenuItem2.HeaderItem -> {
                holder as CrestHeaderViewHolder
                holder.binding.crestImageView.setImageResource(item.iconRes)
            }
            is MenuItem2.ActionItem -> {
                holder as MoreCellViewHolder
                holder.binding.label.also {
                    ArticleFontMapper.applyStyle(
                        it,
                        if (item.highlighted) R.style.MenuItemText_Small else R.style.MenuItemText
                    )
                }.setText(item.titleRes)
                // A null iconRes becomes resource id 0, which sets no image.
                holder.binding.icon.setImageResource(item.iconRes ?: 0)
                // The listener is replaced on every bind, so a recycled view never keeps an
                // earlier item's click handler.
                holder.binding.root.setOnClickListener(ContentClickListener(item))
            }
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_more_cell, parent, false)
                // Child views are looked up by hand; the first one missing is reported by its resource name.
                var missingId = R.id.contentTextView
                val label = ChildViews.findById(view, R.id.contentTextView) as TextView?
                if (label != null) {
                    // missingId moves ahead before each lookup, so the exception below names the
                    // view that was actually not found.
                    missingId = R.id.endIconImageView
                    val icon = ChildViews.findById(view, R.id.endIconImageView) as ImageView?
                    if (icon != null) {
                        return MoreCellViewHolder(ItemMoreCellBinding(view as ConstraintLayout, label, icon))
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            2 -> DividerViewHolder(
                DividerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_more_crest_header, parent, false)
                val crestImageView = ChildViews.findById(view, R.id.crestImageView) as ImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.crestImageView)
                    )
                CrestHeaderViewHolder(ItemMoreCrestHeaderBinding(view as ConstraintLayout, crestImageView, 1))
            }
            else -> throw UnsupportedOperationException("Unknown view type")
        }
    }

    companion object {
        val itemCallback = object : DiffUtil.ItemCallback<MenuItem2>() {
            override fun areContentsTheSame(oldItem: MenuItem2, newItem: MenuItem2): Boolean {
                // Compares hashCode values; none of the shown MenuItem2 classes override hashCode,
                // so a rebuilt item with equal fields can still count as changed and be bound
                // again.
                return oldItem.hashCode() == newItem.hashCode()
            }

            override fun areItemsTheSame(oldItem: MenuItem2, newItem: MenuItem2): Boolean {
                // For example, two ActionItems built from the same titleRes both get that number
                // as their label and are treated as one row that moved or updated.
                return oldItem.label == newItem.label
            }
        }
    }

    class DividerViewHolder(binding: DividerBinding) : RecyclerView.ViewHolder(binding.root)
    class MoreCellViewHolder(val binding: ItemMoreCellBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val viewType = 0
        }
    }
    class CrestHeaderViewHolder(val binding: ItemMoreCrestHeaderBinding) : RecyclerView.ViewHolder(binding.root)
}
