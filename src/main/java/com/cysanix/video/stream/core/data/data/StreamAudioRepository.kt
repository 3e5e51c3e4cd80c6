/*
 * Holds the URL, session and id of one audio stream, and asks the shared session repository for a
 * session for that stream.
 */
package com.cysanix.video.stream.core.data.data

import com.cysanix.video.stream.core.ICStreamVideo

import io.reactivex.Single

class StreamAudioRepository {
    /**
     * The stored value never changes; only reads append ?ks=<kSession> when
     * ICStreamVideo.requiresKSessionOnFreeAudio is set.
     */
    var streamUrl: String = ""
        get() = if (ICStreamVideo.requiresKSessionOnFreeAudio) {
            "$field?ks=$kSession"
        } else field
    var kSession: String? = null
    var streamId: String = ""

    fun getSession(token: String): Single<String> = ICStreamVideo.run {
        sessionRepository.getSession(optaId, streamId, token)
    }
}
