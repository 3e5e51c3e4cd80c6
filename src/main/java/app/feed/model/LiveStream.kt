package app.feed.model

/** The live stream as the home feed imports it (stands for app.event.LiveStream). */
typealias LiveStream = app.event.LiveStream
