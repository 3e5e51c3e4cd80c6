package uk.co.tallevel.fli.palace.databinding

/** fragment_player_profile: the player header and bio blocks (NAMES: = app.ui.binding.PlayerBioBinding). */
typealias FragmentPlayerProfileBinding = app.ui.binding.PlayerBioBinding
