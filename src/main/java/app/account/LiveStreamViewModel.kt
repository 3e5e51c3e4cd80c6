/*
 * Holds the live-stream view state as LiveData, hands its data source to LiveStreamPoller, and
 * turns a chosen stream into a play event on the EventBus. The poller writes state through
 * mutableViewState and currentViewState, while refreshUpdatedAt stamps a new time without touching
 * the stream.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util2.BaseViewModel
import app.events.EventBus
import app.events.VideoEvent2 as PlayVideoEvent
import app.bridge.model.VideoEntry
import datasource.LiveStreamDataSource
import app.event.LiveStream
import kotlinx.coroutines.Job
import java.util.Date

class LiveStreamViewModel(
    private val navigator: EventBus,
    internal val liveStreamDataSource: LiveStreamDataSource
) : BaseViewModel() {
    data class ViewState(
        val liveStream: LiveStream? = null,
        val updatedAt: Date = Date()
    )

    var pollingJob: Job? = null

    /**
     * Seeded with a default ViewState so the value is never null, which the requireNotNull calls
     * rely on.
     */
    internal val mutableViewState = MutableLiveData<ViewState>(ViewState())
    val viewState: LiveData<ViewState> = mutableViewState

    fun currentViewState(): ViewState = requireNotNull(viewState.value)

    fun playLiveStream(liveStream: LiveStream) {
        // A stream with no media entries posts nothing.
        val media = liveStream.mediaData.firstOrNull() ?: return

        val video = VideoEntry(
            entryId = media.entryId,
            sourceSystemId = liveStream.name,
            active = media.mediaType != "audio",
            sourceSystem = "STREAM"
        )

        navigator.post(
            PlayVideoEvent(
                video,
                autoPlay = false
            )
        )
    }

    /** The names MainActivity's live badge reads these by: the state, polling (LiveStreamPoller) and play. */
    val state: LiveData<ViewState> get() = viewState
    /**
     * Never returns normally; it loops until the calling coroutine is cancelled.
     */
    suspend fun pollLiveStream() = LiveStreamPoller(this).start()
    fun play(liveStream: LiveStream) = playLiveStream(liveStream)

    fun refreshUpdatedAt() {
        mutableViewState.value = requireNotNull(viewState.value).copy(updatedAt = Date())
    }
}
