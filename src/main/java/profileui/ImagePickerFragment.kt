/*
 * Provides the avatar step of profile creation by overriding the hooks of AvatarFragment.
 * loadAvatarUri returns a Single that opens an image picker, showing only the tiles whose
 * permissions are granted. A resized image handed to onAvatarResized goes to
 * viewModel.updateProfile, and onAvatarError shows a storage-permission snackbar. The view model
 * is built in onCreate, started in onStart and stopped in onStop, so it only runs while the
 * fragment is visible. While showProgress is true, the root view is marked disabled.
 */
package profileui

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import app.avatar.AvatarFragment
import app.auth2.AuthConfig

import app.auth5.AuthRepository

import com.google.android.material.snackbar.Snackbar
import com.cysanix.video.ui.R

import io.reactivex.Single

import java.io.File

import picker.ImagePickerBuilder
import picker.ImagePickerOnSubscribe

internal class ImagePickerFragment : AvatarFragment() {

    private lateinit var profileRepository: AuthRepository

    private lateinit var viewModel: ProfileViewModel

    private val requiredPermissions = listOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profileRepository = AuthConfig.authRepository
        viewModel = ProfileViewModel(profileRepository)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(uk.co.tallevel.fli.palace.R.layout.fragment_create_profile, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null progress value leaves the view enabled, and only true disables it.
        viewModel.showProgress.observe(viewLifecycleOwner, Observer { showProgress ->
            view.isEnabled = showProgress != true
        })
    }

    override fun onStart() {
        super.onStart()
        // Paired with stop() in onStop, so each start is matched by a stop when the fragment
        // leaves the screen.
        viewModel.start()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stop()
    }

    override fun loadAvatarUri(): Single<Uri> {
        val activity = requireActivity()
        val builder = ImagePickerBuilder(activity, null)
        builder.title = activity.resources.getString(R.string.ted_bottom_picker_bottom_sheet_title)
        // The gallery tile needs both storage permissions and the camera tile needs only CAMERA,
        // so a missing grant hides that tile.
        builder.showGalleryTile = hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        builder.showCameraTile = hasPermission(Manifest.permission.CAMERA)
        // Single.create runs ImagePickerOnSubscribe once for each subscriber, so the picker
        // appears only when the Single is subscribed to.
        return Single.create(ImagePickerOnSubscribe(builder))
    }

    override fun onAvatarResized(file: File) {
        viewModel.updateProfile(file)
    }

    override fun onAvatarError(e: Throwable) {
        // view is null once the view is destroyed, and then the error is dropped without a
        // snackbar.
        view?.let {
            Snackbar.make(
                it,
                uk.co.tallevel.fli.palace.R.string.elratec_auth_ui__storage_permissions_error,
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }
}
