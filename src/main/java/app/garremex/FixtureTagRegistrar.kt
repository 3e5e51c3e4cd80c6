/*
 * Builds a football fixture notification tag from a fixture item and starts a view-model coroutine
 * that runs ToggleFixtureNotificationsTask with it. It then adds the tag to NotificationManager2
 * without saving it. Errors thrown in that coroutine go to the view model's handleError.
 */
package app.garremex

import app.alerts.Sport
import app.bridge.model.FixtureItem
import app.fixture.toDate
import app.notification.NotificationManager2
import androidx.lifecycle.viewModelScope
import com.cysanix.notification.tags.core.data.models.createFixtureTag
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Register the fixture notification tag
 */
class FixtureTagRegistrar(
    private val fragment: GarreMexFragment2,
    private val fixtureItem: FixtureItem
) : () -> Unit {

    override fun invoke() {

        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            fragment.viewModel.handleError(throwable)
        }

        // The tag ends one day after the fixture date, or is null when the fixture has no date.
        val tagEnd = fixtureItem.date?.plusDays(1)?.toDate()

        // A DISABLED notifier button means the tag is created as muted.
        val muted = fixtureItem.notifierState == FixtureItem.ButtonState.DISABLED

        //register the fixture tag
        val fixtureTag = createFixtureTag(
            fixtureItem.id,
            Sport.FOOTBALL,
            muted,
            tagEnd
        )
        fragment.viewModel.viewModelScope.launch(
            fragment.viewModel.coroutineDispatchers.main + exceptionHandler,
            block = { ToggleFixtureNotificationsTask(
                fragment.viewModel,
                fixtureTag,
                fixtureItem,
                muted
            ).execute() }
        )
        // The launched job is not awaited, so this call does not wait for the toggle task's
        // outcome.
        NotificationManager2.addTag(
            fixtureTag.name,
            fixtureTag.value.toString(),
            saveTag = false
        )
    }
}
