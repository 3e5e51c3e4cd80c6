/*
 * Function object that sends a LiveStream to the view model's navigator as a PlayStreamEvent.
 */
package home

import app.events.ContentEvent as PlayStreamEvent
import app.event.LiveStream

class PlayLiveStreamReference(private val receiver: HomeViewModel) : Function1<LiveStream, Unit> {
    override fun invoke(liveStream: LiveStream) {
        receiver.navigator.navigate(PlayStreamEvent(liveStream))
    }
}
