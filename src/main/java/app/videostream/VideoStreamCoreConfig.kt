/*
 * Settings read by StreamServices to build its services. Both base URLs have defaults, and every
 * other field must be supplied.
 */
package app.videostream

data class VideoStreamCoreConfig(
  val liveBaseUrl: String = "https://api.streamplay.streamamg.com/",
  val sessionBaseUrl: String = "https://feeds.cysanix.com/provider/stream-video-gateway/",
  val authTokenHandler: suspend () -> String,
  val fixturesCategory: String,
  val partnerId: String,
  val clientId: String
)
