/*
 * Shows the client's YouTube feed and reports viewing to analytics. onCreate obtains the view
 * model with IO and main-thread schedulers, and onViewCreated subscribes to its videos before
 * triggering the fetch. Each delivered list goes into the view. The fragment then registers itself
 * and a listener on the collection that records the chosen video and a start timestamp. When the
 * player activity returns with the matching request code, that video is broadcast as an
 * audio-visual event carrying start and end stamps.
 */
package com.cysanix.video.youtube.v2

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.analytics.events.ArticleTrackingData
import app.analytics.events.ScreenEvent
import app.tracking2.TrackingHub
import com.cysanix.tracker.core.models.BroadcastAudioVisual
import com.cysanix.video.core.models.Video
import com.cysanix.video.youtube.v2.models.IncrowdYouTubeVideo
import com.cysanix.video.youtube.v2.viewmodels.YouTubeViewModel
import dates.format
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_youtube_videos.*
import java.util.Date

class YouTubeVideosFragment: Fragment() {

    /**
     * Written by the start listener and read in onActivityResult. It is never cleared, so it holds
     * the last video launched.
     */
    private var videoPlaying: Video? = null
    private var videoStartedDateStamp: String? = null

    private lateinit var youTubeViewModel: YouTubeViewModel

    companion object {

        fun newInstance(): YouTubeVideosFragment {
            return YouTubeVideosFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set up here, before onViewCreated, because observeViewModel and getVideos both read this
        // lateinit field.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_youtube_videos, container, false)
    }

    override fun onResume() {
        super.onResume()
        TrackingHub.broadcaster.broadcast(ScreenEvent(ArticleTrackingData("Videos")))
    }

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and added again on the next onViewCreated.
        observeViewModel()
        youTubeViewModel.getVideos()
    }

    private fun initViewModel() {
        youTubeViewModel = ICYouTube.getViewModel(this, Schedulers.io(), AndroidSchedulers.mainThread())
    }

    private fun observeViewModel() {
        youTubeViewModel.videos.observe(viewLifecycleOwner, Observer { videos: List<IncrowdYouTubeVideo>? ->
            if (videos != null) {
                // setData rebuilds the adapter. The fragment and listener are reassigned on the
                // same collection object at every delivery.
                youtube_view.setData(videos)
                youtube_view.collection.fragment = this
                youtube_view.collection.videoStartedListener =
                    object : YouTubeVideosCollection.OnVideoStarted {
                        override fun videoStarted(video: Video) {
                            videoPlaying = video
                            // This start stamp uses the same UTC pattern as the end stamp written
                            // in onActivityResult.
                            videoStartedDateStamp = getDateString(Date())
                        }
                    }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any return from the player, including cancellation, leads
        // to a broadcast.
        if (requestCode == YouTubeVideosCollection.YOUTUBE_ACTIVITY_REQUEST_CODE) {
            // With no recorded video nothing is broadcast, and a missing start stamp is sent as an
            // empty string. Length and start/end offsets are sent as 0, so only the two timestamps
            // carry timing.
            videoPlaying?.let {
                TrackingHub.broadcaster.broadcast(
                    BroadcastAudioVisual(
                        it.id,
                        "YouTube",
                        it.title,
                        "Video",
                        audioLengthMilliSeconds = 0,
                        audioStartedDate = videoStartedDateStamp ?: "",
                        audioEndedDate = getDateString(Date()),
                        audioStartTimeMilliSeconds = 0,
                        audioEndTimeMilliSeconds = 0
                    )
                )
            }
        }
    }

    /**
     * The format appends a literal Z, which is correct because format writes patterns ending
     * in a literal Z in UTC.
     */
    private fun getDateString(date: Date) =
        date.format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
}
