package streaming

/** The live stream as the home carousel imports it (NAMES: = app.event.LiveStream). */
typealias LiveStream = app.event.LiveStream
