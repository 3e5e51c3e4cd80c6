/*
 * Runs account registration in a WebView. It clears cookies, opens the registration page with the
 * client id, redirect URI and a random state, and watches navigations for the returned
 * authorization code. A matching state and code go to the view model's register call. The first
 * event it emits sets RESULT_OK or RESULT_CANCELED and closes the activity. A screen tracker is
 * also attached for the Create Account page.
 */
package uk.co.tallevel.fli.palace.features.register

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import resource.Resource
import com.cysanix.tracker.core.ScreenTracker
import app.events.AnalyticsTracker
import resource.isSuccess
import app.analytics.events.ArticleTrackingData as l_2
import app.ui.observers.UIEventObserver
import register.RegistrationViewModel
import registrationui.RegistrationBinding
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import java.util.UUID

class RegistrationActivity : BaseActivity() {

    private val binding: RegistrationBinding by lazy {
        RegistrationBinding.inflate(layoutInflater)
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var tracker: AnalyticsTracker

    private val viewModel by viewModels<RegistrationViewModel> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent = (application as App).appComponent()
        // The factory is set before super.onCreate and before any viewModel access, because the
        // lazy delegate reads this lateinit field.
        appComponent.viewModelFactory().also { viewModelFactory = it }
        appComponent.broadcasterConfig().also { tracker = it }

        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        val webView = binding.webView
        // Clearing and flushing cookies means the page starts with no earlier web session.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        val clientId = getString(R.string.elratec_client_id)
        // A new random state is made on each launch, and only redirects that echo it back are
        // accepted.
        val stateId = UUID.randomUUID().toString()

        val url = getString(
            R.string.registration_web_url,
            clientId,
            "com.example.app://oauth2/redirect",
            stateId
        )
        webView.loadUrl(url)

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Replacing '#' with '?' lets parameters returned in the URL fragment be read as
                // query parameters, e.g. redirect#code=abc&state=xyz becomes
                // redirect?code=abc&state=xyz.
                val uri = Uri.parse(url.replace("#", "?"))
                val code = uri.getQueryParameter("code")
                val state = uri.getQueryParameter("state")

                // Returning true stops the WebView loading the redirect. Any other URL, including
                // one with a different state or no code, loads normally.
                if (state == stateId && code != null) {
                    viewModel.register(stateId, code)
                    return true
                }
                return false
            }
        }

        viewModel.events.observe(this, UIEventObserver(::handleRegistrationEvent))

        // The title is "onboarding" only when the launching intent set ON_BOARDING_KEY to true;
        // otherwise it is null.
        val pageTitle = if (intent.getBooleanExtra("ON_BOARDING_KEY", false)) "onboarding" else null
        tracker.let {
            ScreenTracker(
                l_2(
                    name = "Create Account",
                    pageTitle = pageTitle
                ), lifecycle, this
            )
        }
    }

    /**
     * Any resource that isSuccess rejects gives RESULT_CANCELED. In both cases the activity
     * finishes on the first observed event.
     */
    private fun handleRegistrationEvent(resource: Resource<*>) {
        if (resource.isSuccess()) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        const val RESULT_CANCELED = Activity.RESULT_CANCELED
    }
}
