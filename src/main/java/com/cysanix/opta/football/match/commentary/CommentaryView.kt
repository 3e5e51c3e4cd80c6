/*
 * Shows match commentary in a list, or an empty-state view when there is none. Setting
 * `commentary` switches between the two states and passes a non-empty list to the adapter, which
 * then redraws every row.
 */
package com.cysanix.opta.football.match.commentary

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cysanix.opta.football.core.models.CommentaryEntry
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.common.EmptyStateView

class CommentaryView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var commentary: List<CommentaryEntry>? = null
        set(value) {
            field = value
            value
                ?.takeIf { it.isNotEmpty() }
                ?.let(::setNormalState)
                ?: setEmptyState()
        }

    private val adapter: CommentaryRecyclerViewAdapter by lazy {
        CommentaryRecyclerViewAdapter()
    }

    // The layout must be inflated before `initRecyclerView` looks up `opta__recycler`.
    init {
        View.inflate(context, R.layout.opta__commentary, this)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.opta__recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CommentaryView.adapter
        }
    }

    private fun setEmptyState() {
        findViewById<EmptyStateView>(R.id.commentary_empty_state_view).run {
            visibility = View.VISIBLE
        }
        findViewById<RecyclerView>(R.id.opta__recycler).run {
            visibility = View.GONE
        }
    }

    private fun setNormalState(commentary: List<CommentaryEntry>) {
        findViewById<EmptyStateView>(R.id.commentary_empty_state_view).run {
            visibility = View.GONE
        }
        findViewById<RecyclerView>(R.id.opta__recycler).run {
            visibility = View.VISIBLE
        }
        adapter.commentary = commentary
        adapter.notifyDataSetChanged()
    }
}
