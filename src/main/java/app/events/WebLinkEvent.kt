package app.events

class WebLinkEvent(
    val webLinkEvent: WebLinkRequest,
    val token: String?,
    val refreshToken: String?,
) : SealedEvent()
