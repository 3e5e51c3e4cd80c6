/*
 * Names a visual style with exactly two choices, PRIMARY and SECONDARY.
 */
package app.bridge.model

enum class ButtonStyle {
    PRIMARY, SECONDARY
}
