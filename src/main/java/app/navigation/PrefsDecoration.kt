/*
 * A sealed decoration type whose only case here is the stateless EmptyDecoration object.
 */
package app.navigation

sealed class PrefsDecoration {
    object EmptyDecoration : PrefsDecoration()
}
