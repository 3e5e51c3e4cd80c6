package garremex

/** The match centre as MainEventHandler and MainActivity name it (stands for app.garremex.GarreMexFragment2). */
typealias GarreMexFragment = app.garremex.GarreMexFragment2
