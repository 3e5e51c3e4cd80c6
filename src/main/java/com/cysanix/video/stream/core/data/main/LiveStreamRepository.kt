/*
 * Builds manifest URLs for live video, live audio and on-demand video from the partner id and the
 * current live-coverage data, and fetches that coverage for a country. Every id and live URL
 * getter reads liveCoverageData, so each returns an empty string until a caller assigns it.
 * getLiveCoverage does not assign liveCoverageData itself.
 */
package com.cysanix.video.stream.core.data.main

import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.models.StreamLiveCoverageData

import io.reactivex.Single

class LiveStreamRepository {
    /**
     * Read once at construction: it comes from ICStreamSdk if that is initialised, otherwise from
     * ICStreamVideo.streamPartnerId.
     */
    val partnerId: String = ICStreamSdk.let { if (it.isInitialised) it.partnerId else ICStreamVideo.streamPartnerId }
    /**
     * The sub-partner id is the partner id with "00" appended, so partner 123 gives 12300.
     */
    private val subPartnerId: String = "${partnerId}00"
    val requiresLoginOnFreeVideos = ICStreamVideo.requiresLoginOnFreeVideos
    var liveCoverageData: StreamLiveCoverageData? = null

    val audioId: String
        get() {
            return liveCoverageData?.audio ?: ""
        }

    val videoId: String
        get() {
            return liveCoverageData?.video ?: ""
        }

    val wideVineUrl: String
        get() {
            return liveCoverageData?.wideVineURL ?: ""
        }

    // Widevine-protected streams are served as DASH, everything else as HLS
    val liveVideoStreamUrl: String
        get() {
            return liveCoverageData?.let {
                if (it.wideVineURL != null) {
                    "https://open.http.mp.streamamg.com/p/$partnerId/sp/$subPartnerId/playManifest/entryId/${it.video}/format/mpegdash/protocol/https/a.mpd"
                } else {
                    "https://open.http.mp.streamamg.com/p/$partnerId/sp/$subPartnerId/playManifest/entryId/${it.video}/format/applehttp/protocol/https/a.m3u8"
                }
            } ?: ""
        }

    /**
     * Always builds an HLS manifest for the given id, whatever the Widevine setting of the live
     * coverage.
     */
    fun getVideoStreamUrl(videoId: String): String {
        return "https://open.http.mp.streamamg.com/p/$partnerId/sp/$subPartnerId/playManifest/entryId/$videoId/format/applehttp/protocol/https/a.m3u8"
    }

    val liveAudioStreamUrl: String
        get() {
            return liveCoverageData?.let {
                "https://open.http.mp.streamamg.com/p/$partnerId/sp/$subPartnerId/playManifest/entryId/${it.audio}/format/applehttp/protocol/https/a.m3u8"
            } ?: ""
        }

    /**
     * A response whose data is null becomes an empty StreamLiveCoverageData rather than an error.
     */
    fun getLiveCoverage(countryCode: String): Single<StreamLiveCoverageData> = ICStreamVideo.run {
        videoService
                .getLiveCoverageDetails(optaId, countryCode)
                .map { it.data ?: StreamLiveCoverageData() }
    }
}
