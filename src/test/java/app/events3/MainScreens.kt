package app.events3

import android.content.Intent
import androidx.fragment.app.Fragment
import app.events.EventBus
import app.events.SeekEvent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** The main screens a join test starts, each stopped by [stop] (their polling with them). */
class MainScreens {
    private val started = mutableListOf<ActivityController<MainActivity>>()

    /** The local server reset, onboarding done and the bus at its default, as a later start finds them. */
    fun reset() {
        LocalServer.start(LocalServer.DEFAULT_PORT).reset()
        EventBus.post(SeekEvent)
        (RuntimeEnvironment.getApplication() as App).appComponent.onboardingPrefsProvider.get().isOnboardingFinished = true
    }

    fun launch(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).also { started.add(it) }.setup().get()

    fun stop() = started.forEach { it.pause().stop().destroy() }
}

/** The screen in the main screen's container. */
fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(binding.fragmentContainer.id)
