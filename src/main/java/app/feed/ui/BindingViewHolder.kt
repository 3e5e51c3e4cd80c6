/*
 * Keeps a FixtureCardBinding, using its root as the row view.
 */
package app.feed.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FixtureCardBinding

class BindingViewHolder(val binding: FixtureCardBinding) : RecyclerView.ViewHolder(binding.root)
