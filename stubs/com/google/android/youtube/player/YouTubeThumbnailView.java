// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), a jar no registry serves.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view showing video thumbnails once initialised through the YouTube API service. */
public class YouTubeThumbnailView extends ImageView {
    /** Hears whether initialisation worked. */
    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context) {
        this(context, null);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Initialises through the YouTube app's API service: a loader when it is available, its result as a failure otherwise. */
    public void initialize(String developerKey, OnInitializedListener listener) {
        // Ignores the key, so DEVELOPER_KEY_INVALID never results, unlike the real view.
        post(() -> {
            YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getContext());
            if (result != YouTubeInitializationResult.SUCCESS) {
                listener.onInitializationFailure(this, result);
                return;
            }
            listener.onInitializationSuccess(this, new YouTubeThumbnailLoader() {
                @Override
                public void setVideo(String videoId) {
                    // Shows no image; the real loader fetches the video's thumbnail.
                    setContentDescription(videoId);
                }

                @Override
                public void release() {
                }
            });
        });
    }
}
