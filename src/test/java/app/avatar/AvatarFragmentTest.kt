/*
 * Drives the avatar base fragment through its permission callback with a stubbed picked image,
 * hosted in a bare AppCompatActivity. PickedAvatar swaps in the image source and records whichever
 * of the resized-file or error callbacks fires. host attaches it with commitNow so the callbacks
 * can be invoked at once, and waitFor pumps the main looper until the asynchronous resize reports.
 */
package app.avatar

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Single
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The avatar picker's base: after the storage permission answer (request 2235) the picked image is cut to a 400 px square. */
@RunWith(RobolectricTestRunner::class)
class AvatarFragmentTest {
    /** Stands where the app's picker (profileui.ImagePickerFragment) would: the Uri of an image already chosen. */
    class PickedAvatar(private val picked: Single<Uri>) : AvatarFragment() {
        var resized: File? = null
        var error: Throwable? = null
        override fun loadAvatarUri() = picked
        override fun onAvatarResized(file: File) { resized = file }
        override fun onAvatarError(throwable: Throwable) { error = throwable }
    }

    /**
     * Created and moved through its lifecycle when the test instance is built, so each test gets
     * its own activity and directories.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun host(picked: Single<Uri>) = PickedAvatar(picked).also {
        activity.supportFragmentManager.beginTransaction().add(it, "avatar").commitNow()
    }

    /**
     * Polls for up to 10 s, idling the main looper every 20 ms so results posted to it are
     * delivered. It then asserts the condition, so a timeout fails the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun thePermissionAnswerLoadsThePickedImageAndResizesItIntoTheAppsFiles() {
        val photo = File(activity.cacheDir, "photo.png")
        // An 800 by 600 PNG; PNG is lossless, so the quality argument 0 has no effect.
        photo.outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, it) }
        val fragment = host(Single.just(Uri.fromFile(photo)))

        // A different request code and permission start nothing: no resized file follows.
        fragment.onRequestPermissionsResult(1, arrayOf("android.permission.CAMERA"), intArrayOf(0))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fragment.resized)

        fragment.onRequestPermissionsResult(2235, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), intArrayOf(0))
        waitFor { fragment.resized != null }
        val file = fragment.resized!!
        assertEquals(activity.filesDir, file.parentFile)
        // Bounds-only decoding reads the size without loading pixels, showing that the 800 by 600
        // source came out 400 by 400.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, options)
        assertEquals(400, options.outWidth)
        assertEquals(400, options.outHeight)
        assertNull(fragment.error)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does: a file that is no image gives no bitmap
    fun aFailedPickGoesToTheErrorHandler() {
        val failure = IllegalStateException("no image chosen")
        val fragment = host(Single.error(failure))
        fragment.onRequestPermissionsResult(2235, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), intArrayOf(0))
        // Checked with no waiting: a failed pick reaches the error handler within the permission
        // call itself.
        assertEquals(failure, fragment.error)
        assertNull(fragment.resized)

        // a picked file that is not an image is reported too, and nothing is resized
        val notes = File(activity.cacheDir, "notes.txt").apply { writeText("not an image") }
        val picked = host(Single.just(Uri.fromFile(notes)))
        picked.onRequestPermissionsResult(2235, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), intArrayOf(0))
        waitFor { picked.error != null }
        assertNull(picked.resized)
    }
}
