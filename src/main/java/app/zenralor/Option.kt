package app.zenralor

/** A MOTM poll option as the widget calls it (stands for MotmPlayer). */
typealias Option = MotmPlayer
