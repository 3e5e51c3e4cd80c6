package databinding

/** The single-view binding as the load-more row imports it (NAMES: = app.ui.LiveAnimationBinding). */
typealias LiveAnimationBinding = app.ui.LiveAnimationBinding
