package app.tickets2

/**
 * The DEFAULT state is handled by the else branch in RalbeRelDialog.
 */
enum class ButtonState {
    LOADING, COMPLETE, DEFAULT, ERROR
}
