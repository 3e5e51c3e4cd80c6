/*
 * Holds the event to resume after login. On a click it posts that event, wrapped with the login
 * prompt's string, to the main view model; the secondary constructor builds the event for a video.
 */
package app.events3

import android.content.DialogInterface
import app.R
import app.events.SealedEvent
import app.events.VideoEvent2
import app.events.WrappedEvent
import app.bridge.model.VideoEntry
import uk.co.tallevel.fli.palace.features.main.MainActivity

/**
 * The sign-in answer of the main screen's "sign in to continue" dialog: opens the login screen
 * with the blocked article or video as what follows a successful login.
 */
class AuthErrorListener(private val activity: MainActivity, private val next: SealedEvent) :
    DialogInterface.OnClickListener {

    /** A blocked video plays (its entitlement checked again) once signed in. */
    constructor(activity: MainActivity, video: VideoEntry) : this(activity, VideoEvent2(video, false))

    /**
     * The dialog and the pressed button are ignored, so every button wired to this listener has
     * the same effect.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.mainViewModel.postEvent(WrappedEvent(next, R.string.generic_login_description))
    }
}
