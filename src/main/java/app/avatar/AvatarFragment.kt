/*
 * Abstract fragment that starts an avatar load when a permission result arrives with request code
 * 2235. It subscribes to the subclass's loadAvatarUri, sending the Uri to AvatarUriConsumer and
 * any error to AvatarErrorConsumer. Subclasses supply the Uri source and both outcome callbacks.
 * Each subscription is held in one CompositeDisposable, which is cleared in onDestroy.
 */
package app.avatar

import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import java.io.File

abstract class AvatarFragment : Fragment() {

    private val disposables = CompositeDisposable()

    abstract fun loadAvatarUri(): Single<Uri>

    abstract fun onAvatarResized(file: File)
    abstract fun onAvatarError(throwable: Throwable)

    fun hasPermission(permission: String): Boolean {
        // requireContext throws if the fragment is not attached.
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }

    override fun onDestroy() {
        // Disposing here stops a pending load from calling back into a destroyed fragment.
        disposables.clear()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            2235 -> {
                disposables.add(loadAvatarUri()
                    .subscribeWith(ConsumerSingleObserver(AvatarUriConsumer(this), AvatarErrorConsumer(this))))
            }
        }
    }
}
