// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), a jar no registry serves.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

/** Intents that play a video in the YouTube app's standalone player. */
public final class YouTubeStandalonePlayer {
    private YouTubeStandalonePlayer() {}

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId, int timeMillis,
            boolean autoplay, boolean lightboxMode) {
        return new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START")
                .setPackage(YouTubeApiServiceUtil.YOUTUBE_PACKAGE)
                .putExtra("developer_key", developerKey)
                .putExtra("app_package", activity.getPackageName())
                .putExtra("video_id", videoId)
                .putExtra("start_time_millis", timeMillis)
                .putExtra("autoplay", autoplay)
                .putExtra("lightbox_mode", lightboxMode);
    }
}
