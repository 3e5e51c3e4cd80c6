/*
 * Serializable base class that bus events are typed against.
 */
package app.events

import java.io.Serializable

abstract class BusEvent : Serializable
