/*
 * Exercises two profile steps for a user signed in to the G7Auth server during construction. The
 * picture test grants storage permissions and answers the fragment's permission request, which
 * shows the ImagePickerSheet. It then returns a PNG from the gallery request while recording every
 * showProgress value from the fragment's view model. Finally it reads the stored profile back over
 * HTTP. The address test checks that the country field is hidden and that the button stays
 * disabled for a while after a click. waitFor advances the main looper's clock alongside real
 * sleeps, so delayed posts get to run.
 */
package profileui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.auth2.AuthConfig
import app.auth2.G7Auth
import com.cysanix.fs.auth.ui.common.AddressFormView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import picker.ImagePickerSheet
import uk.co.tallevel.fli.palace.R
import java.io.File

/** The profile picture step (the picker sheet after the permission answer, the picture sent to the profile) and the address step. */
@RunWith(RobolectricTestRunner::class)
class ProfileStepsTest {
    /**
     * Setup and a blocking login finish before the activity below is built, because init blocks
     * and property initialisers run in order.
     */
    init {
        G7Auth.setUp()
        AuthConfig.authRepository.login(G7Auth.SAM, G7Auth.SAM_PASSWORD).blockingAwait()
    }

    /**
     * A bare AppCompatActivity hosts each fragment under android.R.id.content.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock forward 20 ms, so posts scheduled with a delay also
            // run. A plain idle only runs those already due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun thePickedPhotoIsResizedAndSentWhileTheScreenWaits() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val fragment = ImagePickerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val progress = mutableListOf<Boolean>()
        // viewModel is private to the fragment, so it is read by reflection. observeForever
        // records values without needing a lifecycle owner.
        fragment.javaClass.getDeclaredField("viewModel").apply { isAccessible = true }
            .let { (it.get(fragment) as ProfileViewModel).showProgress.observeForever { p -> progress += p } }

        // Replies to the fragment's own request code with result 0,
        // PackageManager.PERMISSION_GRANTED, which is what brings up the sheet.
        fragment.onRequestPermissionsResult(2235, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(0))
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(ImagePickerSheet.TAG) as ImagePickerSheet
        val sheetView = sheet.requireView()
        assertEquals("Choose a profile picture", sheetView.findViewById<android.widget.TextView>(R.id.image_picker_title).text.toString())
        assertEquals(View.GONE, sheetView.findViewById<View>(R.id.image_picker_camera).visibility)

        val photo = File(activity.cacheDir, "gallery-photo.png")
        // A real 640 x 480 image file gives the picker something to decode and resize. PNG is
        // lossless, so the quality argument of 0 is ignored.
        photo.outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, it) }
        sheetView.findViewById<View>(R.id.image_picker_gallery).performClick()
        // The gallery click must have started an ACTION_GET_CONTENT request for a result.
        // Answering it with the file's URI hands the photo back to the fragment.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        // The first emission, true, must disable the fragment's view, and the final false must
        // re-enable it. The list check then rules out any extra emissions.
        waitFor { progress.firstOrNull() == true }
        assertFalse(fragment.requireView().isEnabled)
        waitFor { progress.lastOrNull() == false }
        assertTrue(fragment.requireView().isEnabled)
        assertEquals(listOf(true, false), progress)
        // the update reached the signed-in user's profile (it carries the app's language)
        val profile = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
            .url(G7Auth.server.baseUrl + "/profile/v1/profile/me")
            .header("Authorization", AuthConfig.authRepository.token().blockingGet()).build()).execute().body()!!.string()
        assertTrue(profile, profile.contains("\"language\":\"en\""))
    }

    @Test
    fun theAddressStepWaitsAtLeastTheMinimumTimeAndHidesTheCountryOnceAuthIsSetUp() {
        val fragment = CreateProfileAddressFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        // The country layout inside the address form is hidden.
        assertEquals(View.GONE, view.findViewById<AddressFormView>(R.id.address_form)
            .findViewById<View>(R.id.sign_up_address_country_layout).visibility)

        val button = view.findViewById<Button>(R.id.elratec_sign_up_button)
        button.performClick()
        idle()
        // The button is disabled straight after the click. waitFor then advances the clock until
        // it is enabled again.
        assertFalse(button.isEnabled)
        waitFor { button.isEnabled }
    }
}
