package app.events

class WebLinkEvent(
    val webLinkEvent: WebLinkRequest,
    val url: String?,
    val title: String?,
) : SealedEvent()
