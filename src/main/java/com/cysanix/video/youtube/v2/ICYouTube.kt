/*
 * Holds process-wide configuration for the YouTube video feature. init builds the repository over
 * a Retrofit service and stores the Google API key. The view-model factory, thumbnail setup and
 * the player launch in YouTubeVideosCollection all read these later. init must run first, because
 * both properties are lateinit and reading them earlier throws.
 */
package com.cysanix.video.youtube.v2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.youtube.player.YouTubeThumbnailView
import com.cysanix.network.core.ICNetwork
import com.cysanix.video.youtube.v2.viewmodels.YouTubeViewModel
import com.cysanix.video.youtube.v2.viewmodels.YouTubeViewModelFactory
import io.reactivex.Scheduler

object ICYouTube {
    lateinit var googleApiKey: String
    lateinit var youTubeRepository: YouTubeRepository

    /**
     * Each read builds a fresh fragment rather than returning a cached one.
     */
    val videosFragment: YouTubeVideosFragment
        get() = YouTubeVideosFragment.newInstance()

    fun getViewModel(fragment: Fragment, io: Scheduler, ui: Scheduler): YouTubeViewModel {
        // ViewModelProviders uses the factory only when no view model exists yet for this
        // fragment, so later calls keep the first repository and schedulers.
        val factory = YouTubeViewModelFactory(youTubeRepository, io, ui)
        return ViewModelProviders.of(fragment, factory).get(YouTubeViewModel::class.java)
    }

    fun initalizeThumbnailView(view: YouTubeThumbnailView, listener: YouTubeThumbnailView.OnInitializedListener) {
        view.initialize(googleApiKey, listener)
    }

    fun init(clientId: String, googleApiKey: String, baseUrl: String = "https://feeds.videoprovider.example/provider/youtube/") {
        youTubeRepository = YouTubeRepository(
            ICNetwork.getService(baseUrl, ICYouTubeService::class.java),
            clientId
        )
        this.googleApiKey = googleApiKey
    }
}
