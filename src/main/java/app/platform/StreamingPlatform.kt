/*
 * Names the streaming platforms the code can refer to.
 */
package app.platform

enum class StreamingPlatform {
    SPORTS_ALLIANCE,
    MPP,
    PURPOSE,
    GREEN4,
    RIPPLE,
    BORO_RIPPLE,
    NEULION,
    STREAM,
    ELRATEC
}
