/*
 * Builds the HTML page that hosts the embedded form. getEmbeddedFormCode fetches an auth token on
 * the IO dispatcher and writes a custom form element plus the forms script into a page. It then
 * publishes that page as ViewState.code through the StateFlow the bottom sheet collects.
 */
package app.synelio

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.articles.BridgeUi as ICBridgeUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class SyneLioViewModel : ViewModel() {

    data class ViewState(
            val code: String? = null
    )

    private val mutableState = MutableStateFlow(ViewState())
    val state: StateFlow<ViewState> = mutableState.asStateFlow()

    fun getEmbeddedFormCode(formId: String, fanClientId: String, urlBase: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // await suspends until the Rx source yields the token, and the leading "Bearer " is
            // stripped, so "Bearer abc" becomes "abc".
            val accessToken = ICBridgeUi.handleAuthTokenRequest().await().removePrefix("Bearer ")
            // formId is escaped because it is placed inside an HTML attribute
            val safeFormId = TextUtils.htmlEncode(formId)
            val javascriptCode = buildString {
                append("<html>")
                append("<body>")
                append("<incrowd-forms id=\"$safeFormId\" client-id=\"$fanClientId\" accessToken=\"$accessToken\"></incrowd-forms>\n")
                append("<script type=\"text/javascript\" src=\"${urlBase}js/index.js\"></script>")
                append("</body>")
                append("</html>")
            }
            withContext(Dispatchers.Main) {
                mutableState.emit(mutableState.value.copy(code = javascriptCode))
            }
        }
    }

}
