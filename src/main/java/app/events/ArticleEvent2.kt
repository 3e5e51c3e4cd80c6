package app.events

class ArticleEvent2(val articleEvent: ArticleEvent) : SealedEvent()
