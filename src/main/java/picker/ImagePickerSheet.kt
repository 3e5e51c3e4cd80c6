/*
 * Lets the user pick an image from the gallery or take a camera preview, copies the result into a
 * new cache file and reports it through onPicked, or reports the exception through onFailed. The
 * caller must set builder and the callbacks before the sheet is shown. Both result launchers are
 * registered when the fragment is constructed, as the Activity Result API requires.
 */
package picker

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import uk.co.tallevel.fli.palace.R
import java.io.File
import java.util.UUID

/**
 * The picker's bottom sheet: a gallery tile (an image from the device) and a camera tile (a photo),
 * as the builder says; the image is copied into the app's cache and handed on as a file Uri.
 */
class ImagePickerSheet : BottomSheetDialogFragment() {

    var builder: ImagePickerBuilder? = null
    var onPicked: ((Uri) -> Unit)? = null
    var onFailed: ((Throwable) -> Unit)? = null

    /**
     * A cancelled pick gives a null Uri and leaves the sheet open; a stream that cannot be opened
     * throws inside picked and goes to onFailed.
     */
    private val gallery = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { picked { requireContext().contentResolver.openInputStream(it)!!.use { input -> file().also { f -> f.outputStream().use { input.copyTo(it) } } } } }
    }

    /**
     * The camera tile returns only a preview bitmap, saved as JPEG at quality 90; a cancelled
     * capture does nothing.
     */
    private val camera = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let { picked { file().also { f -> f.outputStream().use { out -> it.compress(Bitmap.CompressFormat.JPEG, 90, out) } } } }
    }

    /**
     * Each file gets a random UUID, so successive picks never overwrite each other.
     */
    private fun file() = File(requireContext().cacheDir, "picked-${UUID.randomUUID()}")

    private fun picked(copy: () -> File) {
        // The copy runs on the main thread, and the sheet closes after success and failure alike.
        runCatching(copy).fold({ onPicked?.invoke(Uri.fromFile(it)) }, { onFailed?.invoke(it) })
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.image_picker_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // a sheet restored without its builder has nothing to pick for
        val builder = builder ?: return dismissAllowingStateLoss()
        view.findViewById<TextView>(R.id.image_picker_title).text = builder.title
        view.findViewById<View>(R.id.image_picker_gallery).apply {
            visibility = if (builder.showGalleryTile) View.VISIBLE else View.GONE
            setOnClickListener { gallery.launch("image/*") }
        }
        view.findViewById<View>(R.id.image_picker_camera).apply {
            visibility = if (builder.showCameraTile) View.VISIBLE else View.GONE
            setOnClickListener { camera.launch(null) }
        }
    }

    companion object {
        const val TAG = "image_picker"
    }
}
