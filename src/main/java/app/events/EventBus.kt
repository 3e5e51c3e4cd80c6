package app.events

import eventstream.EventStream

object EventBus {
    /**
     * Single shared stream, so every post goes to one process-wide bus.
     */
    val bus = EventStream<BusEvent>()

    /**
     * The event posted most recently, kept for a screen that starts after it was posted (a push
     * deep link that arrives before MainActivity exists). The bus itself never replays it.
     */
    @Volatile
    private var last: BusEvent? = null

    fun post(event: BusEvent) {
        last = event
        bus.emit(event)
    }

    fun navigate(event: BusEvent) = post(event)

    fun emit(event: BusEvent) = post(event)

    fun getLast(): BusEvent? = last
}
