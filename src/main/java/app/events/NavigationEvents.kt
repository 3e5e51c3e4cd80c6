package app.events

// Navigation events that MainEventHandler and their posters name but no file declared. Other
// names for the same events are imported under those names: MoreTabEvent = MoreEvent,
// ScoresTabEvent = LiveScoresEvent, VideosTabEvent = TapEvent, ClubEvent = ClubMenuEvent,
// OpenAccountEvent = ProfileEvent, VellaRioEvent = LiveScoresPushEvent,
// NewsEntitlementErrorEvent = ArticleBlockedEvent.

/** Bottom navigation "More": shows the More menu. */
object MoreEvent : SealedEvent()

/** Bottom navigation "Scores": shows the live scores screen. */
object LiveScoresEvent : SealedEvent()

/** Deep link "vellario": pushes the live scores screen. */
object LiveScoresPushEvent : SealedEvent()

/** Deep link "matches" to the results tab: pushes the matches screen on its results tab. */
object ResultsPushEvent : SealedEvent()

/** More menu "News": shows the news list. */
object NewsEvent : SealedEvent()

/** Deep link "news" without an article: pushes the news list. */
object NewsPushEvent : SealedEvent()

/** More menu "Memberships": shows the memberships screen. */
object MembershipsEvent : SealedEvent()

/** Deep link "memberships": pushes the memberships screen. */
object MembershipsPushEvent : SealedEvent()

/** More menu "Club": shows the club menu. */
object ClubMenuEvent : SealedEvent()

/** More menu "Profile", or the profile icon when logged in: shows the profile screen. */
object ProfileEvent : SealedEvent()

/** Profile "App settings": shows the app settings screen. */
object AppSettingsEvent : SealedEvent()

/** An article the user's entitlements do not open: shows the entitlement error dialog. */
object ArticleBlockedEvent : SealedEvent()

/** The app shortcut that links to a page. */
object LinkedShortcutEvent : SealedEvent()

/** The tickets pager's callback for an empty membership. */
object EmptyMembershipEvent : SealedEvent()

/** The ticketing menu's back action. */
object MainActionEvent : SealedEvent()
