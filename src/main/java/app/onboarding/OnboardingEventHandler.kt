/*
 * Maps each FlaggedState to an onboarding step on the given OnboardingActivity. Depending on the
 * state, it shows a fragment, launches the activity's launcher, or marks onboarding finished and
 * moves to MainActivity. It reads the activity's launcher and viewModel, so both must be set
 * before invoke runs. States not listed are ignored.
 */
package app.onboarding

import android.content.Intent
import android.os.Parcelable
import app.events.EmptyState
import app.events.ErrorState
import app.events.FlaggedState
import app.events.LoadingState
import app.events.LoginState
import app.events.OfflineState
import app.events.SuccessState
import login.LoginFragment
import onboarding.OnboardingNotificationFragment
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity
import uk.co.tallevel.fli.palace.features.onboarding.OnboardingActivity

class OnboardingEventHandler(private val activity: OnboardingActivity) : (FlaggedState) -> Unit {
    override fun invoke(event: FlaggedState) {
        when (event) {
            is OfflineState -> {
                // Only this step adds to the back stack, and it forbids state loss, so it throws
                // if the activity's state is already saved.
                activity.showFragment(WelcomeFragment(), addToBackStack = true, allowStateLoss = false)
            }
            is EmptyState -> {
                val title = activity.getString(R.string.generic_login_description)
                val fragment = LoginFragment.newInstance(title, SuccessState)
                activity.showFragment(fragment)
            }
            is LoginState -> {
                activity.launcher.launch(true)
            }
            is SuccessState -> {
                activity.showFragment(OnboardingNotificationFragment())
            }
            is LoadingState -> {
                // The finished flag is written before MainActivity starts and onboarding finishes,
                // so it is set by the time the next screen opens.
                activity.viewModel.prefsManager.isOnboardingFinished = true
                val intent = Intent(activity, MainActivity::class.java)
                // The cast to Parcelable? picks the Parcelable overload of putExtra, which stores
                // an explicit null under the key.
                intent.putExtra("APP_SHORTCUT_KEY", null as Parcelable?)
                activity.startActivity(intent)
                activity.finish()
            }
            else -> {
                // do nothing
            }
        }
    }
}
