package streaming

/** The live stream as the home carousel imports it (stands for app.event.LiveStream). */
typealias LiveStream = app.event.LiveStream
