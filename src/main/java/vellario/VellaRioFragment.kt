package vellario

/** Live scores as MainEventHandler and MainActivity name it (stands for app.vellario.VellaRioFragment). */
typealias VellaRioFragment = app.vellario.VellaRioFragment

typealias ScoresTab = app.vellario.VellaRioFragment
