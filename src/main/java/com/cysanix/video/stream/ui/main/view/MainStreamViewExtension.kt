/*
 * Turns outcomes of the main stream screen into Android actions. It wraps the country-code lookup
 * and a running-service check as RxJava Singles, shows location dialogs or logs errors, asks for
 * coarse location permission and launches audio or video playback. Audio playback binds
 * StreamAudioService with a caller-supplied ServiceConnection, and stopAudio unbinds that same
 * object, so the two calls must be paired. A single loading dialog is kept in a shared companion
 * field: onRequestingLogin replaces it, and onLoginSuccess or dismissProgressDialog closes it.
 */
package com.cysanix.video.stream.ui.main.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.ICLocationManager
import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.ui.service.StreamAudioService
import com.cysanix.video.stream.ui.video.StreamSdkPlayerActivity
import com.cysanix.video.stream.ui.video.StreamVideoActivity

import logging.ErrorLogger

import progress.LoadingProgressDialog

import io.reactivex.Single

class MainStreamViewExtension {
    companion object {
        /**
         * Shared by every caller because it lives in the companion object; it holds the last
         * dialog from onRequestingLogin and is not cleared after dismissal.
         */
        private var progressDialog: ProgressDialog? = null

        @SuppressLint("CheckResult")
        fun getCountryCode(activity: FragmentActivity): Single<String> {
            // Bridges the callback-style lookup into a Single: the first lambda emits the country
            // code as success, the second passes the failure on as an error.
            return Single.create<String> { emitter ->
                ICLocationManager.getCountryCode(
                        activity,
                        {
                            emitter.onSuccess(it)
                        },
                        {
                            emitter.onError(it)
                        }
                )
            }
        }

        fun dismissProgressDialog() {
            // Does nothing when no login dialog has been shown yet.
            progressDialog?.dismiss()
        }

        fun onCheckAudioStatusError(throwable: Throwable) {
            // Only logs; the user sees nothing for this failure.
            ErrorLogger.report(throwable)
        }

        fun onCheckLiveCoverageError(activity: FragmentActivity, throwable: Throwable) {
            // A missing-permission error gets an explanation whose OK button then asks for the
            // permission, a location failure gets an information-only dialog, and any other error
            // is only logged.
            when (throwable) {
                is MainStreamContract.LocationPermissionRequiredException ->
                    AlertDialog.Builder(activity)
                            .setTitle(R.string.vid_stream_location_dialog_title)
                            .setMessage(R.string.vid_stream_location_dialog_message)
                            .setPositiveButton(activity.getString(android.R.string.ok)) { dialog, _ ->
                                dialog.dismiss()
                                // The system permission prompt appears only after the user
                                // acknowledges the explanation.
                                promptForLocation(activity)
                            }
                            .show()
                is MainStreamContract.LocationErrorException ->
                    AlertDialog.Builder(activity)
                            .setTitle(R.string.vid_stream_location_error_dialog_title)
                            .setMessage(R.string.vid_stream_location_error_dialog_message)
                            .setPositiveButton(activity.getString(android.R.string.ok)) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .show()
                else ->
                    ErrorLogger.reportWithMessage(throwable, "Something went wrong checking live coverage")
            }
        }

        fun onLoginSuccess() {
            dismissProgressDialog()
        }

        fun onPlayLiveAudioSuccess(
            activity: FragmentActivity,
            streamUrl: String,
            streamId: String,
            serviceConnection: ServiceConnection
        ) {
            val intent = Intent(activity, StreamAudioService::class.java)
            intent.apply {
                putExtra("audio_id", streamId)
                putExtra("url", streamUrl)
                putExtra("live_audio", true)
            }
            // BIND_AUTO_CREATE creates the service if it is not running; it stays alive at least
            // as long as this binding exists.
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }

        fun onPlayLiveVideoSuccess(
            activity: FragmentActivity,
            streamUrl: String,
            streamId: String,
            wideVineURL: String
        ) {
            val intent = Intent(activity, StreamVideoActivity::class.java)
            intent.apply {
                putExtra("stream_id", streamId)
                putExtra("drm_url", wideVineURL)
                putExtra("stream_url", streamUrl)
                putExtra("live_video", true)
            }
            // Both video launches use request code 0, so the caller's onActivityResult cannot tell
            // them apart by code.
            activity.startActivityForResult(intent, 0)
        }

        fun onPlayVideoSuccess(
            activity: FragmentActivity,
            streamUrl: String,
            streamId: String,
            isFreeVideo: Boolean = false,
            title: String?,
            pgmid: String?
        ) {
            //When the stream SDK is initialised this method starts `StreamSdkPlayerActivity`, otherwise it will start `StreamVideoActivity`
            val intent = if (ICStreamSdk.isInitialised()) {
                Intent(activity, StreamSdkPlayerActivity::class.java).apply {
                    putExtra("entryId", streamId)
                    putExtra("isLive", false)
                    // izSession is added only when customerId is non-null; otherwise the extra is
                    // absent.
                    ICStreamVideo.customerId?.let {
                        putExtra("izSession", it)
                    }
                    putExtra("video_title", title)
                    putExtra("video_id", pgmid)
                }
            } else {
                // streamUrl and isFreeVideo are used only on this branch; the SDK branch ignores
                // them.
                Intent(activity, StreamVideoActivity::class.java).apply {
                    putExtra("stream_id", streamId)
                    putExtra("stream_url", streamUrl)
                    putExtra("video_free", isFreeVideo)
                    putExtra("video_title", title)
                    putExtra("video_id", pgmid)
                }
            }

            activity.startActivityForResult(intent, 0)
        }

        fun onRequestingLogin(context: Context) {
            // Closing any earlier dialog first matters because the field is overwritten below,
            // after which that dialog could no longer be dismissed.
            dismissProgressDialog()

            val title = context.getString(R.string.vid_stream_login_loading_title)
            val message = context.getString(R.string.vid_stream_login_loading_message)

            val dialog = LoadingProgressDialog(context)
            dialog.apply {
                setTitle(title)
                setMessage(message)
                isIndeterminate = false
                // Not cancellable, so only dismissProgressDialog, onLoginSuccess or a later
                // onRequestingLogin closes it.
                setCancelable(false)
                setOnCancelListener(null)
                show()
            }

            progressDialog = dialog
        }

        fun promptForLocation(activity: FragmentActivity) {
            // The result comes back through the activity's onRequestPermissionsResult with this
            // request code, which the caller must match.
            ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                    6783
            )
        }

        @Suppress("DEPRECATION")
        fun isAudioPlaying(activity: FragmentActivity): Single<Boolean> {
            return Single.create<Boolean> { emitter ->
                val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Checks by class name whether any entry in the running-service list is
                // StreamAudioService. For example, a list with one matching entry emits true, and
                // an empty list emits false.
                manager.getRunningServices(Integer.MAX_VALUE)
                    .any { it.service.className == StreamAudioService::class.java.name }
                    .run {
                        emitter.onSuccess(this)
                    }
            }
        }

        fun stopAudio(activity: FragmentActivity, serviceConnection: ServiceConnection) {
            // Must receive the same connection passed to bindService in onPlayLiveAudioSuccess;
            // Android throws IllegalArgumentException for a connection that is not bound.
            activity.unbindService(serviceConnection)
        }
    }
}
