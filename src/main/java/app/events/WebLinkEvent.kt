package app.events

class WebLinkEvent(
    val webLinkEvent: WebLinkRequest,
    val token: String?,
    val refreshToken: String?,
) : SealedEvent() {
    /** The names the main screen's event handler reads these by: the link, its access token and refresh token. */
    val event get() = webLinkEvent
    val authToken get() = token
    val title get() = refreshToken
}
