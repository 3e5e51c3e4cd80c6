/*
 * Checks by class name whether the live audio service is among the device's running services.
 */
package extensions

import android.app.ActivityManager
import android.content.Context
import com.cysanix.video.stream.ui.service.StreamAudioService

/**
 * Whether the live audio service (StreamAudioService) is running, as MainActivity's live badge asks before it starts
 * or stops the stream: the same check as MainStreamViewExtension.isAudioPlaying, answered at once.
 */
@Suppress("DEPRECATION")
fun Context.isStreamAudioServiceRunning(): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Integer.MAX_VALUE asks for every entry, so none is cut off; the API is deprecated, hence the
    // suppression.
    return manager.getRunningServices(Integer.MAX_VALUE)
        .any { it.service.className == StreamAudioService::class.java.name }
}
