package extensions

import app.bridge.model.AuthState
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** Whether a user is signed in, as the main screen's profile icon last learnt it (UserDetailsViewModel's state). */
fun MainActivity.isLoggedIn(): Boolean = profileViewModel.state.value is AuthState.LoggedIn
