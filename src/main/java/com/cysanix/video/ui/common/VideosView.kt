/*
 * Abstract list container that inflates a video layout with swipe-to-refresh and switches between
 * loading, empty, error and list states. Subclasses supply the recycler setup and the adapter. The
 * adapter reports back through callback, whose three methods hide the loading indicator and leave
 * exactly one of the empty view, the error view or the recycler visible. A pull-to-refresh hides
 * the list, shows loading and runs initialiseRecycler again.
 */
package com.cysanix.video.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cysanix.fs.bar.core.network.model.BarModel
import com.cysanix.video.core.models.Video
import com.cysanix.video.ui.R

abstract class VideosView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Runs on each pull-to-refresh. Only the callback methods hide the loading state, so the
     * subclass's loading must end in one of them, or the spinner stays.
     */
    abstract fun initialiseRecycler()
    abstract fun initializeAdapter(): VideoRecyclerViewAdapter

    /**
     * Set only by onSuccess, so reading it before a successful load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videos: List<Video>
    /**
     * Built by the subclass's initializeAdapter on first access, so any subclass state it needs
     * must exist by then.
     */
    val videoRecyclerViewAdapter: VideoRecyclerViewAdapter by lazy {
        initializeAdapter()
    }

    val callback = object: VideoRecyclerViewAdapter.AdapterCallback {
        override fun onEmpty() {
            hideLoadingState()
            findViewById<View>(R.id.vid__errorState).visibility = View.GONE
            findViewById<View>(R.id.vid__emptyState).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.vid__recycler).visibility = View.GONE
        }

        override fun onError() {
            hideLoadingState()
            findViewById<RecyclerView>(R.id.vid__recycler).visibility = View.GONE
            findViewById<View>(R.id.vid__emptyState).visibility = View.GONE
            findViewById<View>(R.id.vid__errorState).visibility = View.VISIBLE
        }

        override fun onSuccess(itemList: List<Video>) {
            // The list is stored before the views change, so it can be read as soon as the
            // recycler appears.
            this@VideosView.videos = itemList
            hideLoadingState()
            findViewById<View>(R.id.vid__errorState).visibility = View.GONE
            findViewById<View>(R.id.vid__emptyState).visibility = View.GONE
            findViewById<RecyclerView>(R.id.vid__recycler).visibility = View.VISIBLE
        }
    }

    init {
        // Inflation must come first, because showLoadingState and the listener lookup both use
        // findViewById on children of vid__videos.
        RelativeLayout.inflate(context, R.layout.vid__videos, this)
        showLoadingState()
        findViewById<SwipeRefreshLayout>(R.id.vid__swipeRefresh).setOnRefreshListener {
            onRefresh()
        }
    }

    private fun hideLoadingState() {
        // Clearing isRefreshing here makes any of the three callbacks end a swipe gesture as well
        // as the loading view.
        findViewById<SwipeRefreshLayout>(R.id.vid__swipeRefresh).isRefreshing = false
        findViewById<View>(R.id.vid__loadingState).visibility = View.GONE
    }

    private fun onRefresh() {
        // Only the recycler is hidden, so empty or error views stay as they were until the next
        // callback arrives.
        findViewById<RecyclerView>(R.id.vid__recycler).visibility = View.GONE
        showLoadingState()
        initialiseRecycler()
    }

    private fun showLoadingState() {
        findViewById<View>(R.id.vid__loadingState).visibility = View.VISIBLE
    }

    // <--------------- API ----------------->

    fun setElraTecBarOnClickListener(onClick: (model: BarModel.Type) -> Unit) {
        // Reading videoRecyclerViewAdapter here builds the adapter if it does not exist yet.
        videoRecyclerViewAdapter.elratecBarClickListener = onClick
    }
}
