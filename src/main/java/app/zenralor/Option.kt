package app.zenralor

/** A MOTM poll option as the widget calls it (NAMES: = MotmPlayer). */
typealias Option = MotmPlayer
