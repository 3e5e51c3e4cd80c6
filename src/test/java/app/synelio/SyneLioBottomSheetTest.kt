/*
 * Opens SyneLioBottomSheet for a form id with a content server that returns a fan token, then
 * checks the HTML page the sheet loads into its WebView. The page must use the forms base URL from
 * resources, embed the forms component with the form id, client id and token, load its script from
 * that base, and have JavaScript enabled.
 */
package app.synelio

import android.os.Looper
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.articles.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.tallevel.fli.palace.R

@RunWith(RobolectricTestRunner::class)
class SyneLioBottomSheetTest {

    /**
     * The token comes back with its "Bearer " prefix, which the assertion below expects to be
     * removed.
     */
    @Before
    fun setUp() = ContentServer.setUp(token = "Bearer fan-token")

    @After
    fun tearDown() = ContentServer.tearDown()

    @Test
    fun formSheetLoadsTheFormsComponentWithTheFansToken() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = SyneLioBottomSheet().apply { arguments = bundleOf("formId" to "form-301") }
        sheet.show(activity.supportFragmentManager, "form")
        // Idling lets the dialog create its view, so requireView works.
        shadowOf(Looper.getMainLooper()).idle()
        val webView = sheet.requireView().findViewById<WebView>(R.id.webView)

        // The markup is made on the IO dispatcher and shown from the main thread.
        val deadline = System.currentTimeMillis() + 5000
        // Up to 5 s, idling between sleeps so the main thread can post the load.
        while (shadowOf(webView).lastLoadDataWithBaseURL == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val page = shadowOf(webView).lastLoadDataWithBaseURL!!
        val formsBase = activity.getString(R.string.bridge_forms_base_url)
        assertEquals(formsBase, page.baseUrl)
        // Passing page.data as the message shows the whole page if the tag is missing.
        assertTrue(page.data, page.data.contains(
            "<incrowd-forms id=\"form-301\" client-id=\"${activity.getString(R.string.elratec_client_id)}\" accessToken=\"fan-token\">"
        ))
        // The script path is the forms base followed by js/index.js.
        assertTrue(page.data.contains("src=\"${formsBase}js/index.js\""))
        assertTrue(webView.settings.javaScriptEnabled)
    }
}
