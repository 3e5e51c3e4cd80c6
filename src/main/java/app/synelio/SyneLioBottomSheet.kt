/*
 * Bottom sheet that shows an embedded form in a WebView. onCreateView inflates the layout and
 * pairs its scroll-view root with the web view in a MultiViewBinding. onViewCreated enables
 * JavaScript and DOM storage and collects the view model's state while the view is started. It
 * then asks the view model to build the form page from the formId argument and two string
 * resources. Each state whose code is non-null is loaded into the web view.
 */
package app.synelio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.MultiViewBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import uk.co.tallevel.fli.palace.R

class SyneLioBottomSheet : BottomSheetDialogFragment() {

    /**
     * The "formId" argument is required. Without it, requireNotNull throws
     * IllegalArgumentException on first read in onViewCreated.
     */
    private val formId: String by lazy {
        requireNotNull(arguments?.getString("formId"))
    }

    private val viewModel: SyneLioViewModel by viewModels {
        ViewModelFactory()
    }

    private lateinit var binding: MultiViewBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bridge_form_bottom_sheet_fragment, container, false)
        // Fails at creation with the resource name if the layout has no web view under that id.
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
                ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.webView))
                )
        // The layout root must be a NestedScrollView, or this cast throws ClassCastException.
        val scrollView = view as NestedScrollView
        binding = MultiViewBinding(scrollView, webView)
        return scrollView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.second as WebView).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }

        // flowWithLifecycle defaults to STARTED, so collection stops while the view is stopped and
        // restarts with the latest state.
        viewModel.state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .onEach(::renderViewState)
                .launchIn(viewLifecycleOwner.lifecycleScope)

        val fanClientId = getString(R.string.elratec_client_id)
        val urlBase = getString(R.string.bridge_forms_base_url)
        viewModel.getEmbeddedFormCode(formId, fanClientId, urlBase)
    }

    private fun renderViewState(viewState: SyneLioViewModel.ViewState) {
        // The initial state has a null code, so nothing loads until the view model publishes the
        // built page. The forms base URL is passed as the page's base so that relative references
        // resolve against it.
        viewState.code?.let {
            (binding.second as WebView).loadDataWithBaseURL(
                    getString(R.string.bridge_forms_base_url),
                    it,
                    "text/html",
                    Charsets.UTF_8.displayName(),
                    null
            )
        }
    }
}
