/*
 * Launches the registration screen with an onboarding flag and turns its result code into a yes or
 * no.
 */
package register

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import uk.co.tallevel.fli.palace.features.register.RegistrationActivity

/**
 * Starts the registration web page (RegistrationActivity), telling it whether it runs inside onboarding
 * (ON_BOARDING_KEY, read for its screen tracking); the result is whether an account was registered.
 */
object OnboardingResultContract : ActivityResultContract<Boolean, Boolean>() {
    override fun createIntent(context: Context, input: Boolean): Intent =
        Intent(context, RegistrationActivity::class.java).putExtra("ON_BOARDING_KEY", input)

    /**
     * Only RESULT_OK counts as registered; a cancel or any other code gives false, and the result
     * intent is ignored.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
