/*
 * Runs the start-a-stream flow: it fetches an auth token, asks for a session with the given ids,
 * and turns the result into one of four one-shot events in a LiveData view state. On success the
 * overload without a token calls the overload that takes one, so the two run in that order. Each
 * request runs on ioScheduler and reports on uiScheduler, and its subscription is added to the
 * inherited disposables. Each update copies the current state, so events set earlier stay until
 * they are replaced.
 */
package com.cysanix.video.stream.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.util2.BaseViewModel

import com.incrowd.icutils.utils.ui.UIEvent
import com.cysanix.video.stream.core.data.main.MainStreamContract

import io.reactivex.Scheduler
import io.reactivex.rxkotlin.subscribeBy

import java.net.UnknownHostException

class StreamNewFlowViewModel(
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : BaseViewModel() {

    /**
     * Only this class writes to the backing state. Observers read it through viewState.
     */
    private val _viewState = MutableLiveData<StreamNewFlowViewState>()
    val viewState: LiveData<StreamNewFlowViewState> = _viewState

    /**
     * Sets a default state with every event null. Later updates use viewState.value?.copy, which
     * would produce null if no value were set here.
     */
    init {
        _viewState.setValue(StreamNewFlowViewState())
    }

    /**
     * This is the first step and takes no token. A failed token fetch ends the flow here, and a
     * token that is returned goes on to the overload below.
     */
    fun getKSession(
        optaId: String,
        entryId: String,
        video: Boolean,
        videoId: String? = null,
        videoTitle: String? = null
    ) {
        disposables.add(
            ICStreamVideo.authTokenHandler()
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribeBy(
                    onError = {
                        if (it is UnknownHostException) {
                            // Only a failed host lookup is reported as an error, which keeps being
                            // offline apart from a token problem.
                            _viewState.setValue(
                                viewState.value?.copy(
                                    error = UIEvent(it)
                                )
                            )
                        } else {
                            // Any other failure to get a token is shown as a subscription prompt,
                            // not as an error.
                            _viewState.setValue(
                                viewState.value?.copy(
                                    subscriptionRequired = UIEvent(true)
                                )
                            )
                        }
                    },
                    onSuccess = {
                        getKSession(optaId, it, entryId, video, videoId, videoTitle)
                    }
                )
        )
    }

    /**
     * This is the second step, and it can also be called directly with a token. The ids and video
     * fields pass through unchanged into StreamMedia on success.
     */
    fun getKSession(
        optaId: String,
        jwt: String?,
        entryId: String,
        video: Boolean,
        videoId: String? = null,
        videoTitle: String? = null
    ) {
        // A null jwt is sent as an empty string. An empty session result then counts as a
        // subscription case in the branch below.
        disposables.add(
            ICStreamVideo.sessionRepository.getSession(optaId, entryId, jwt ?: "")
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribeBy(
                    onError = {
                        when (it) {
                            is MainStreamContract.StreamInvalidSubscriptionException -> {
                                // Each typed session failure maps to its own prompt event, so the
                                // screen can tell which action the user needs.
                                _viewState.setValue(
                                    viewState.value?.copy(
                                        subscriptionRequired = UIEvent(true)
                                    )
                                )
                            }

                            is MainStreamContract.StreamNoEntitlementException -> {
                                _viewState.setValue(
                                    viewState.value?.copy(
                                        entitlementRequired = UIEvent(true)
                                    )
                                )
                            }

                            else -> {
                                // Any other failure, network errors included, goes to the error
                                // event.
                                _viewState.setValue(
                                    viewState.value?.copy(
                                        error = UIEvent(it)
                                    )
                                )
                            }
                        }
                    },
                    onSuccess = {
                        if (it.isNotEmpty()) {
                            // A non-empty session result is bundled with the request's ids, video
                            // flag and title, so one event carries everything needed to play.
                            _viewState.setValue(
                                viewState.value?.copy(
                                    streamMedia = UIEvent(
                                        StreamMedia(it, entryId, video, videoId, videoTitle)
                                    )
                                )
                            )
                        } else {
                            // Empty session: without a token a subscription is needed, with one the entitlement is missing
                            if (jwt.isNullOrEmpty()) {
                                _viewState.setValue(
                                    viewState.value?.copy(
                                        subscriptionRequired = UIEvent(true)
                                    )
                                )
                            } else {
                                _viewState.setValue(
                                    viewState.value?.copy(
                                        entitlementRequired = UIEvent(true)
                                    )
                                )
                            }
                        }
                    }
                )
        )
    }
}
