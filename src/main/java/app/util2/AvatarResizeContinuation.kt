/*
 * Turns an image file into a 400×400 PNG avatar. It decodes the source, turns it upright from the
 * EXIF orientation tag, scales it to cover the square with the center kept, writes the result to
 * the target file and reports back on the main dispatcher.
 */
package app.util2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import androidx.exifinterface.media.ExifInterface
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AvatarResizeContinuation {
    suspend fun resize(source: File, target: File, callback: (File?) -> Unit) {
        val sourcePath = source.absolutePath
        // A file that cannot be decoded gives null, which ends the call with callback(null) on the
        // main dispatcher.
        var bitmap = BitmapFactory.decodeFile(sourcePath)
            ?: return withContext(Dispatchers.Main) { callback(null) }

        // Rotate bitmap
        try {
            val exif = ExifInterface(sourcePath)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

            // Only the three pure rotations are handled; flipped, transposed or missing
            // orientations leave the bitmap as decoded.
            val rotation = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> null
            }

            if (rotation != null) {
                val matrix = Matrix()
                matrix.postRotate(rotation)

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
        } catch (e: Exception) {
            // no-op
        }

        // Crop center square
        val size = 400
        val originalWidth = bitmap.width.toFloat()
        val originalHeight = bitmap.height.toFloat()
        val sizeFloat = size.toFloat()

        // The larger factor makes the image cover the square in both directions; for 800×600,
        // scale = max(0.5, 0.667) = 0.667, giving 533×400 drawn at left = -66.7, top = 0, so the
        // overflowing sides are clipped off.
        val scale = maxOf(sizeFloat / originalWidth, sizeFloat / originalHeight)
        val newWidth = originalWidth * scale
        val newHeight = originalHeight * scale
        val left = (sizeFloat - newWidth) / 2
        val top = (sizeFloat - newHeight) / 2

        val target2 = RectF(left, top, left + newWidth, top + newHeight)
        val newConfig = bitmap.config
        val newBitmap = Bitmap.createBitmap(size, size, newConfig)

        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(bitmap, null, target2, null)

        target.outputStream().use { out ->
            newBitmap.compress(Bitmap.CompressFormat.PNG, 0, out)
        }

        withContext(Dispatchers.Main) {
            callback(target)
        }
    }
}
