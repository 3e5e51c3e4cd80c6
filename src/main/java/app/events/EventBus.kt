package app.events

import eventstream.EventStream

object EventBus {
    /**
     * Single shared stream, so every post goes to one process-wide bus.
     */
    private val bus = EventStream<BusEvent>()

    fun post(event: BusEvent) {
        bus.emit(event)
    }
}
