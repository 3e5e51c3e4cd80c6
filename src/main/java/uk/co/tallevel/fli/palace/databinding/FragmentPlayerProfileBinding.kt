package uk.co.tallevel.fli.palace.databinding

/** fragment_player_profile: the player header and bio blocks (stands for app.ui.binding.PlayerBioBinding). */
typealias FragmentPlayerProfileBinding = app.ui.binding.PlayerBioBinding
