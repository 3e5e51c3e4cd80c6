package vellario

/** Live scores as MainEventHandler and MainActivity name it (NAMES: = app.vellario.VellaRioFragment). */
typealias VellaRioFragment = app.vellario.VellaRioFragment

typealias ScoresTab = app.vellario.VellaRioFragment
