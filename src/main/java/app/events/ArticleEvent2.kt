package app.events

class ArticleEvent2(val articleEvent: ArticleEvent) : SealedEvent() {
    /** MainEventHandler's name for [articleEvent]. */
    val event get() = articleEvent
}
