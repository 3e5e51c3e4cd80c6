/*
 * Adapts the fetched feed to the shared VideoCollection contract. next turns the stored feed items
 * into Video models, and both playVideo and showVideoDetails launch the standalone YouTube player.
 * Before launching, it notifies videoStartedListener. It then starts the player through the owning
 * fragment when one is set, so that fragment receives the result, or else through the activity.
 * YouTubeVideosFragment assigns the fragment and the listener after data arrives.
 */
package com.cysanix.video.youtube.v2

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.android.youtube.player.YouTubeApiServiceUtil
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeStandalonePlayer
import com.cysanix.video.core.Callback
import com.cysanix.video.core.Result
import com.cysanix.video.core.VideoCollection
import com.cysanix.video.core.VideoCollectionResult
import com.cysanix.video.core.models.Video
import com.cysanix.video.youtube.v2.models.IncrowdYouTubeVideo
import dates.toDate

class YouTubeVideosCollection(private val context: FragmentActivity) : VideoCollection {

    var fragment: YouTubeVideosFragment? = null
    var videos: List<IncrowdYouTubeVideo> = listOf()
    var videoStartedListener: OnVideoStarted? = null

    override fun next(offset: Long, callback: Callback<VideoCollectionResult>, token: String?) {
        // The whole list is delivered on the first page only. Any non-zero offset returns without
        // calling the callback, so paging ends after one page.
        if (offset == 0L) {
            val vids = videos.map {
                Video(
                    id = it.videoId,
                    title = it.title,
                    description = it.description,
                    date = it.published.toDate(),
                    imageUrl = it.imageUrl ?: ""
                )
            }

            val result = VideoCollectionResult(vids)
            callback.success(Result(result))
        }
    }

    override fun playVideo(video: Video) {
        playVideo(video, true)
    }

    override fun showVideoDetails(video: Video) {
        playVideo(video, false)
    }

    override fun clear() {}

    interface OnVideoStarted {
        fun videoStarted(video: Video)
    }

    /**
     * Autoplay is true from playVideo and false from showVideoDetails. The player starts at 0 ms,
     * and lightbox mode is off.
     */
    private fun playVideo(video: Video, autoplay: Boolean) {
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(context) === YouTubeInitializationResult.SUCCESS) {
            val intent = YouTubeStandalonePlayer.createVideoIntent(
                context,
                  ICYouTube.googleApiKey,
                video.id,
                0,
                autoplay,
                false
            )

            // The listener fires just before the activity starts, so the recorded start time is
            // the launch moment.
            videoStartedListener?.videoStarted(video)

            // Launching through the fragment routes the result to its onActivityResult, which
            // matches YOUTUBE_ACTIVITY_REQUEST_CODE.
            fragment?.let {
                context.startActivityFromFragment(it, intent, YOUTUBE_ACTIVITY_REQUEST_CODE)
            } ?: run {
                context.startActivityForResult(intent, YOUTUBE_ACTIVITY_REQUEST_CODE)
            }
        } else {
            // When the YouTube service check fails, only a toast appears and the listener is not
            // notified.
            Toast.makeText(context,
                context.getString(R.string.vid_yt2_could_not_play),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    companion object {
        const val YOUTUBE_ACTIVITY_REQUEST_CODE = 13081
    }
}
