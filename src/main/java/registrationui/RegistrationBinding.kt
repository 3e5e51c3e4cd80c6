/*
 * A ViewBinding whose root is the registration WebView itself, with no wrapping layout.
 */
package registrationui

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import uk.co.tallevel.fli.palace.R

/** Binding of layout activity_registration: the sign-up web page is the root. */
class RegistrationBinding(val webView: WebView) : ViewBinding {
    override fun getRoot(): View = webView

    companion object {
        /**
         * Inflated with no parent; the cast fails at once if the layout's root is not a WebView.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = RegistrationBinding(inflater.inflate(R.layout.activity_registration, null, false) as WebView)
    }
}
