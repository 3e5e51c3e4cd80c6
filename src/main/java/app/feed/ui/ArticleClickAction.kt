package app.feed.ui
