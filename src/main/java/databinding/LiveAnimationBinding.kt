package databinding

/** The single-view binding as the load-more row imports it (stands for app.ui.LiveAnimationBinding). */
typealias LiveAnimationBinding = app.ui.LiveAnimationBinding
