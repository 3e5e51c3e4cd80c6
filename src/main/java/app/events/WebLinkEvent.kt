package app.events

class WebLinkEvent(
    val webLinkEvent: WebLink,
    val url: String?,
    val title: String?,
) : SealedEvent()
