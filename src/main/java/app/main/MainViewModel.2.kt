// Lines of MainViewModel.kt kept out of the build, verbatim, until the notification-tags core is in the build
// (app.events.TagsHelper over app.tags.TagsMediator and notification.tags.core.NotificationTags, with G3's
// DeviceWorker and SessionHelper): the tags-helper constructor parameter (last) and the init block's default and
// fsId tag sends. MainViewModelProvider already takes the helper's provider.
import app.events.TagsHelper
    tagsHelper: TagsHelper
        // These tags are sent as enabled defaults, each with a null third field.
        val initialTags =
            listOf(
                Sport.FOOTBALL.buildTeamTagName("t31"),
                "lineupAlert",
                "kickoffAlert",
                "halfTimeAlert",
                "fullTimeAlert",
                "goalAlert",
                "missedPenaltyAlert",
                "breakingnews"
            ).map { DeviceTag(it, true, null) }

        // Both tag sends launch in the helper's own scope, so they are not cancelled when this
        // view model is cleared, and each fails independently through the shared handler.
        tagsHelper.scope.launch(context = tagsHelper.dispatchers.main + CoroutineErrors.exceptionHandler) {
            tagsHelper.sendDefaultTags(initialTags)
        }

        tagsHelper.scope.launch(context = tagsHelper.dispatchers.main + CoroutineErrors.exceptionHandler) {
            tagsHelper.sendFsTag()
        }
