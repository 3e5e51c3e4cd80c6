/*
 * Connects the picker sheet to an RxJava Single: each subscription shows a new sheet, and the
 * sheet's callbacks complete the emitter.
 */
package picker

import android.net.Uri
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Opens the picker sheet of [builder] when subscribed; the picked image arrives as a file Uri, a
 * failed read as an error. Disposing closes the sheet.
 */
class ImagePickerOnSubscribe(private val builder: ImagePickerBuilder) : SingleOnSubscribe<Uri> {
    override fun subscribe(emitter: SingleEmitter<Uri>) {
        val sheet = ImagePickerSheet()
        sheet.builder = builder
        // The builder's callback runs before the Single succeeds.
        sheet.onPicked = { uri ->
            builder.onImageSelected?.invoke(uri)
            emitter.onSuccess(uri)
        }
        // tryOnError drops the error instead of sending it to RxJava's global handler when the
        // subscriber is already gone.
        sheet.onFailed = { emitter.tryOnError(it) }
        emitter.setCancellable { if (sheet.isAdded) sheet.dismissAllowingStateLoss() }
        sheet.show(builder.activity.supportFragmentManager, ImagePickerSheet.TAG)
    }
}
