/*
 * One const val; Kotlin copies its value into each place that reads ENVIRONMENT.
 */
package uk.co.tallevel.fli.palace

/** What the Android build would generate: the backend environment this build talks to (R.string.bridge_environment). */
object BuildConfig {
    const val ENVIRONMENT = "prod"
}
