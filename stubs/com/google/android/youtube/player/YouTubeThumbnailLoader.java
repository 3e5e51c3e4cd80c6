// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), a jar no registry serves.
package com.google.android.youtube.player;

/** Loads video thumbnails into a thumbnail view. */
public interface YouTubeThumbnailLoader {
    void setVideo(String videoId);

    void release();
}
