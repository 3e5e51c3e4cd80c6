/*
 * Holds a bar view as a RecyclerView row, keeping it reachable for binding.
 */
package com.cysanix.video.ui.common

import androidx.recyclerview.widget.RecyclerView
import com.cysanix.fs.bar.ui.view.ElraTecBarView

class ElraTecBarViewHolder(val view: ElraTecBarView) : RecyclerView.ViewHolder(view)
