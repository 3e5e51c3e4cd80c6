package app.events3

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.events.EventBus
import app.events.SeekEvent
import app.tickets2.TicketingTestSetup.waitUntil
import login.LoginFragment
import menu.MoreFragment
import profile.ProfileFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import app.ui.binding.LoginBinding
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

    /** The last started main screen recreated, as a rotation does. */
    fun recreate(): MainActivity = started.last().recreate().get()
}

/** The screen in the main screen's container. */
fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(binding.fragmentContainer.id)

/** The texts a view shows, its children's in order. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The row showing [label], once the list, laid out on a tall screen, has it. */
fun RecyclerView.row(label: String): View {
    fun row() = apply { measure(1080, 4000); layout(0, 0, 1080, 4000) }
        .let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.firstOrNull { label in it.texts() }
    waitUntil { row() != null }
    return row()!!
}

/** Taps where [label] shows, as a finger would: the nearest clickable view around its text. */
fun RecyclerView.tap(label: String) {
    val row = row(label)
    fun View.text(): View? = when (this) {
        is TextView -> takeIf { text.toString() == label }
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).text() }
        else -> null
    }
    var view = row.text()!!
    while (!view.isClickable && view !== row) view = view.parent as View
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The list [id] of the screen shown, once it has one. */
fun MainActivity.list(id: Int): RecyclerView {
    waitUntil { shown()?.view?.findViewById<RecyclerView>(id) != null }
    return shown()!!.requireView().findViewById(id)
}

/** The bottom bar's More tab, then the row showing [label]. */
fun MainActivity.tapMore(label: String) {
    binding.bottomNavigationView.selectedItemId = R.id.bottomNavMore
    waitUntil { (shown() as? MoreFragment)?.view != null }
    (shown() as MoreFragment).binding.recyclerView.tap(label)
}

/** More > Profile > Sign in / Register, the form filled in and sent; returns once the login screen has closed. */
fun MainActivity.signIn(email: String, password: String) {
    tapMore("Profile")
    waitUntil { shown() is ProfileFragment }
    (shown()!!.requireView() as RecyclerView).tap("Sign in / Register")
    waitUntil { (shown() as? LoginFragment)?.view != null }
    LoginBinding.bind(shown()!!.requireView()).apply {
        emailEditText.setText(email)
        passwordEditText.setText(password)
        loginButton.performClick()
    }
    waitUntil { shown() !is LoginFragment }
}
