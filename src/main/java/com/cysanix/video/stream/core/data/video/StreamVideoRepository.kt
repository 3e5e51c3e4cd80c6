/*
 * Holds one stream's ids, URLs and flags, and derives player values from them and from
 * ICStreamVideo settings. getSession passes ICStreamVideo.optaId, streamId and the token to
 * ICStreamVideo.sessionRepository. kSession is writable state read by streamUrlFinal, so it must
 * be set before that URL is read.
 */
package com.cysanix.video.stream.core.data.video

import android.util.Base64
import com.cysanix.video.stream.core.ICStreamVideo
import io.reactivex.Single
import java.nio.charset.Charset

class StreamVideoRepository(
    val streamId: String,
    val streamUrl: String,
    val isLive: Boolean,
    val isFree: Boolean,
    val drmUrl: String?
) {

    val requiresLoginOnFreeVideos = ICStreamVideo.requiresLoginOnFreeVideos

    var kSession: String? = null

    fun getSession(token: String = ""): Single<String> =
        ICStreamVideo.sessionRepository.getSession(
            ICStreamVideo.optaId, streamId, token
        )

    val currentTime: String
        get() = System.currentTimeMillis().toString()

    /**
     * A null customerId encodes an empty string; Base64.DEFAULT adds line breaks to the output.
     */
    val encodedIzSession: String
        get() = Base64.encodeToString(
            (ICStreamVideo.customerId ?: "").toByteArray(Charset.forName("UTF-8")),
            Base64.DEFAULT
        )

    val streamUrlFinal: String
        get() = kSession?.let {
            "$streamUrl?ks=$it"
        } ?: streamUrl

    val userAgent: String
        get() = System.getProperty("http.agent")?.let { "${it.replace(";", "")}/ver/" } ?: ""

    val isDrmVideo: Boolean
        get() = !drmUrl.isNullOrEmpty()

    val fakePlayerName: String
        get() = "incrowd-stream-player"
}
