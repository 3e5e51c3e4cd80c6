/*
 * Shows a URL in a WebView with JavaScript and DOM storage enabled. The URL and an optional
 * toolbar title come from arguments set by newInstance. A back press first steps back through the
 * page history; once no history is left, the callback disables itself and passes the press to the
 * activity. The tracker is taken from the app component on attach. It starts screen tracking only
 * when the title equals the buy-ticket string.
 */
package app.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.analytics.events.ArticleTrackingData
import app.di2.AppComponent
import app.events.AnalyticsTracker
import app.ui.binding.FragmentWebviewBinding
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R

class WebViewFragment : Fragment() {
    private lateinit var tracker: AnalyticsTracker

    private var binding: FragmentWebviewBinding by FragmentViewBindingDelegate(this, FragmentWebviewBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If the application is not App or its component is not AppComponent, this cast throws.
        tracker = ((requireActivity().application as App).component() as AppComponent)
            .trackerProvider
            .get()

        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else if (isEnabled) {
                    // Disabling first lets onBackPressed skip this callback and reach the next
                    // handler; otherwise the call would come straight back here.
                    isEnabled = false
                    requireActivity().onBackPressed()
                }
            }
        }
        // Passing this fragment as the lifecycle owner removes the callback once the fragment is
        // destroyed.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(this, callback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWebviewBinding.bind(inflater.inflate(R.layout.fragment_webview, null, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing URL_ARG fails here; newInstance always sets it.
        val urlArg = requireArguments().getString(URL_ARG)
            ?: throw IllegalArgumentException("Required value was null.")

        binding.webView.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            webViewClient = WebViewClientImpl()
            loadUrl(urlArg)
        }

        // With no title given, toolbarTitle holds null, which never equals the string, so no
        // tracking starts.
        if (toolbarTitle.value == getString(R.string.toolbar_title_buy_ticket_link)) {
            tracker.startScreenTracking(ArticleTrackingData("Membership Payment"), this)
        }
    }


    /**
     * Read from the arguments once, on first access.
     */
    val toolbarTitle = lazy { requireArguments().getString(TOOLBAR_TITLE_ARG) }

    companion object {
        private const val URL_ARG = "URL_ARG"
        private const val TOOLBAR_TITLE_ARG = "TOOLBAR_TITLE_ARG"

        /** The page at this URL, with this title in the toolbar (none: the toolbar keeps no title). */
        fun newInstance(url: String, toolbarTitle: String?) = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString(URL_ARG, url)
                putString(TOOLBAR_TITLE_ARG, toolbarTitle)
            }
        }
    }
}
