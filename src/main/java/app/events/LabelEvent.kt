/*
 * Carries a label that may be null, so each reader must handle null.
 */
package app.events

class LabelEvent(val label: String?) : SealedEvent()
