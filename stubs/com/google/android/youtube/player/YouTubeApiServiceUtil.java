// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), a jar no registry serves.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

/** The API service is the YouTube app: available when it is installed and enabled. */
public final class YouTubeApiServiceUtil {
    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeApiServiceUtil() {}

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        try {
            boolean enabled = context.getPackageManager().getApplicationInfo(YOUTUBE_PACKAGE, 0).enabled;
            // No version check here, so SERVICE_VERSION_UPDATE_REQUIRED never results, unlike the
            // real API.
            return enabled ? YouTubeInitializationResult.SUCCESS : YouTubeInitializationResult.SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return YouTubeInitializationResult.SERVICE_MISSING;
        }
    }
}
