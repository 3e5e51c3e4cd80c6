/*
 * Follows the process foreground and background events to keep a session count, a last session
 * timestamp and a total foreground time in seconds in SharedPreferences. A start counts as a new
 * session only when more than 30 minutes have passed since the stored session timestamp. Every
 * stop adds the foreground time and enqueues a sync. The getters read the same keys and feed the
 * worker's register call.
 */
package com.cysanix.notification.tags.core

import android.content.SharedPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.cysanix.notification.tags.core.data.models.format
import dates.toDate
import notification.tags.core.NotificationTags
import java.util.Date

class SessionHelper(private val preferences: SharedPreferences) : LifecycleObserver {

    init {
        // Registering in init means events arrive as soon as an instance exists.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private var sessionStart: Date? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        val date = Date()
        val lastSessionString = preferences.getString("NOTIFICATION_TAGS_LAST_SESSION", null)
        // A missing value falls back to 0, so the gap is huge and the first start always counts.
        val lastSession = lastSessionString?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")?.time ?: 0L

        val diff = date.time - lastSession
        // The gap is measured from the last counted session start. Whole minutes are truncated, so
        // 30 min 59 s gives 30, which is not counted, while 31 minutes is.
        val diffMinutes = diff / 1000 / 60
        if (diffMinutes > 30) {
            val sessionDate = date.format()
            preferences.edit().putString("NOTIFICATION_TAGS_LAST_SESSION", sessionDate).apply()
            preferences.edit().putInt("NOTIFICATION_TAGS_SESSION_COUNT", getSessionCount() + 1).apply()
            getSessionCount()
        }

        // Set on every start, even one that is not a new session, so duration covers each
        // foreground stretch.
        sessionStart = date
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        if (sessionStart != null) {
            val sessionEnd = Date()
            val diff = sessionEnd.time - sessionStart!!.time
            // Truncated to whole seconds, so 90.9 s adds 90.
            val duration = diff / 1000
            preferences.edit().putInt("NOTIFICATION_TAGS_SESSION_DURATION", getTotalDuration() + duration.toInt()).apply()
        }

        // Runs on every stop, even when no start was seen.
        NotificationTags.enqueueSync()
    }

    fun getSessionCount(): Int = preferences.getInt("NOTIFICATION_TAGS_SESSION_COUNT", 0)

    fun getTotalDuration(): Int = preferences.getInt("NOTIFICATION_TAGS_SESSION_DURATION", 0)

    fun getLastSession(): String? = preferences.getString("NOTIFICATION_TAGS_LAST_SESSION", null)

}
