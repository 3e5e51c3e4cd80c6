package uk.co.tallevel.fli.palace.databinding

/** fragment_polls: the poll blocks and their empty state (stands for app.ui.binding.GenericStateListBinding). */
typealias FragmentPollsBinding = app.ui.binding.GenericStateListBinding
