/*
 * Resizes the file at a loaded avatar Uri's path into a new file in the app's files directory and
 * reports the result to the fragment. The new file gets a random UUID name, so repeated loads
 * never overwrite each other. A null resize result is reported to onAvatarError as a
 * Resources.NotFoundException.
 */
package app.avatar

import android.content.res.Resources
import android.net.Uri
import app.util2.AvatarResizeContinuation
import io.reactivex.functions.Consumer
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AvatarUriConsumer(private val fragment: AvatarFragment) : Consumer<Uri> {
    override fun accept(uri: Uri) {
        val destinationFile = File(fragment.requireContext().filesDir, UUID.randomUUID().toString())
        // The path is force-unwrapped, so a Uri without a path throws here.
        val sourceFile = File(uri.path!!)

        val onAvatarResized: (File?) -> Unit = { resizedFile ->
            if (resizedFile != null) {
                fragment.onAvatarResized(resizedFile)
            } else {
                fragment.onAvatarError(Resources.NotFoundException())
            }
        }

        // Resizing runs on the IO dispatcher; resize() hands the result to the callback on the main
        // thread.
        GlobalScope.launch(Dispatchers.IO) {
            AvatarResizeContinuation.resize(sourceFile, destinationFile, onAvatarResized)
        }
    }
}
