package app.poll.databinding

/** The generic state view as the poll rows import it (stands for app.ui.GenericStateBinding). */
typealias GenericStateBinding = app.ui.GenericStateBinding
