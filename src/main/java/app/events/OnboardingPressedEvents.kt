/*
 * Three stateless singleton bus events; each is an object with a single instance, so handlers can
 * match them by identity.
 */
package app.events

/*
 * The welcome screen's buttons (OnboardingClickListener), as onboarding's actions dispatch them:
 * app.onboarding.OnboardingActions turns each into the navigation state OnboardingEventHandler
 * shows.
 */

object LoginPressed : BusEvent()

object RegisterPressed : BusEvent()

object SkipPressed : BusEvent()
