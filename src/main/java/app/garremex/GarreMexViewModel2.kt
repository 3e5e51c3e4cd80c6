package app.garremex

/** The match centre's view model under the name its tabs, NewsFragment and the component use. */
typealias GarreMexViewModel2 = GarreMexViewModel
