/*
 * Reports the language of the JVM's current default locale, read afresh on every access.
 */
package app.auth2

import java.util.Locale

class DeviceLanguageSource : AuthConfig.LanguageSource {

    override val languageCode: String
        get() = Locale.getDefault().language

}
