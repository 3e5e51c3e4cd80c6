// The rest of object ICYouTube (ICYouTube.kt): the videos tab's fragment, left out until YouTubeVideosFragment builds
// (its list view extends com.cysanix.video.ui.common.VideosView, whose adapter inserts G7's ElraTecBarView). Move
// it back into ICYouTube then.
package com.cysanix.video.youtube.v2

object ICYouTube {
    val videosFragment: YouTubeVideosFragment
        get() = YouTubeVideosFragment.newInstance()

}
