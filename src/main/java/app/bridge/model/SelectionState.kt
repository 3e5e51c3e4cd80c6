/*
 * The three states a selectable item can be in: idle, selected or disabled.
 */
package app.bridge.model

enum class SelectionState {
    IDLE,
    SELECTED,
    DISABLED,
}
