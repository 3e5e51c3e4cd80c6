/*
 * Shows a single themed MaterialButton row. The style picks background and text colours from the
 * theme, and bind applies colours, icon, label and click handler together. create inflates
 * item_menu_cell, whose root has to be a MaterialButton because the holder casts it in both its
 * constructor and bind.
 */
package app.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.bridge.model.ButtonStyle
import com.google.android.material.button.MaterialButton
import app.ui.LiveAnimationBinding
import auth.resolveColor
import uk.co.tallevel.fli.palace.R
import java.util.Objects

class ButtonViewHolder private constructor(val binding: LiveAnimationBinding) :
    RecyclerView.ViewHolder(binding.root as MaterialButton) {
    fun bind(
        @StringRes textRes: Int,
        style: ButtonStyle,
        onClick: () -> Unit,
        @DrawableRes iconRes: Int,
    ) {
        // PRIMARY asks resolveColor for colorPrimary with the colorPrimary resource as second
        // argument, and SECONDARY asks for colorSecondary with colorAccent. The when is
        // exhaustive, so a new ButtonStyle will not compile until it has a branch here.
        val backgroundColor = when (style) {
            ButtonStyle.PRIMARY -> binding.root.context.resolveColor(
                R.attr.colorPrimary,
                ContextCompat.getColor(binding.root.context, R.color.colorPrimary)
            )
            ButtonStyle.SECONDARY -> binding.root.context.resolveColor(
                R.attr.colorSecondary,
                ContextCompat.getColor(binding.root.context, R.color.colorAccent)
            )
        }
        val textColor = when (style) {
            ButtonStyle.PRIMARY -> binding.root.context.resolveColor(
                R.attr.colorOnPrimary,
                ContextCompat.getColor(binding.root.context, R.color.white)
            )
            ButtonStyle.SECONDARY -> binding.root.context.resolveColor(
                R.attr.colorOnSecondary,
                ContextCompat.getColor(binding.root.context, R.color.white)
            )
        }
        // Every property is set on each bind because the same button is rebound to other rows.
        with(binding.root as MaterialButton) {
            setBackgroundColor(backgroundColor)
            setTextColor(textColor)
            setIconResource(iconRes)
            setText(textRes)
            setOnClickListener { onClick() }
        }
    }

    companion object {
        const val VIEW_TYPE = 0
        fun create(root: ViewGroup): ButtonViewHolder {
            val view = LayoutInflater.from(root.context).inflate(R.layout.item_menu_cell, root, false)
            // Throws NullPointerException with the message rootView if inflation returned null.
            Objects.requireNonNull(view, "rootView")
            return ButtonViewHolder(LiveAnimationBinding(view as MaterialButton))
        }
    }
}
