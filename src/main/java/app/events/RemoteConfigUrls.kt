/*
 * Reads two URLs from Firebase Remote Config. Each getter picks a production or stage key by
 * comparing BUILD_ENVIRONMENT with "prod", then reads the key through one generic helper.
 */
package app.events

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object RemoteConfigUrls {

    private const val BUILD_ENVIRONMENT = "prod"

    fun getPremiumMatchdayUrl() : String {
        // BUILD_ENVIRONMENT is the constant "prod", so this is true and the production key is the
        // one read.
        val isProdFlavor = BUILD_ENVIRONMENT == "prod"

        if (isProdFlavor) {
            return getRemoteConfigValue("premium_matchday_url")
        }

        return getRemoteConfigValue("premium_matchday_stage_url")
    }

    fun getTicketsOnlineV3Url() : String {
        val isProdFlavor = BUILD_ENVIRONMENT == "prod"

        if (isProdFlavor) {
            return getRemoteConfigValue("tickets_online_v3_url")
        }

        return getRemoteConfigValue("tickets_online_v3_stage_url")
    }

    // Reads a remote config entry as the requested type.
    private inline fun <reified T : Any> getRemoteConfigValue(key: String): T {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // The reified T lets the code pick a getter from the requested class at runtime.
        return when (T::class) {
            String::class -> remoteConfig.getString(key) as T
            Boolean::class -> remoteConfig.getBoolean(key) as T
            Long::class -> remoteConfig.getLong(key) as T
            // Int values are read as Long and then narrowed with toInt, so values outside the Int
            // range wrap around.
            Int::class, java.lang.Integer::class -> remoteConfig.getLong(key).toInt() as T
            Double::class -> remoteConfig.getDouble(key) as T
            else -> throw IllegalArgumentException("Type is not supported by remote config")
        }
    }
}
