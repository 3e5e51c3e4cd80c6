package app.events

object LogoutEvent : SealedEvent()
