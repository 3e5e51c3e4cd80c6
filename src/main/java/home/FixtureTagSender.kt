/*
 * Toggles alerts for the fixture in the view model's current state, sending one built tag to both
 * the toggle coroutine and NotificationManager2.
 */
package home

import app.bridge.model.FixtureItem
import app.fixture.toDate
import com.cysanix.notification.tags.core.data.models.createFixtureTag
import app.alerts.Sport
import app.notification.NotificationManager2
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class FixtureTagSender(val fragment: HomeFragment) : () -> Unit {
  override fun invoke() {
    val viewModel = fragment.viewModel
    // With no current fixture, nothing is sent.
    val fixture = viewModel.currentState().currentFixture?.data ?: return
    val exceptionHandler = ExceptionHandler(viewModel)
    // A DISABLED notifier state sets both this flag and turnOn; the date passed is one day after
    // the fixture's, or null without one.
    val tag = createFixtureTag(
      fixture.id,
      Sport.FOOTBALL,
      fixture.notifierState == FixtureItem.ButtonState.DISABLED,
      fixture.date?.plusDays(1)?.toDate()
    )

    viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main + exceptionHandler) {
      viewModel.toggleFixtureNotificationsCoroutine(
        tag,
        fixture,
        turnOn = fixture.notifierState == FixtureItem.ButtonState.DISABLED
      )
    }

    // Runs right after the launch, without waiting for the toggle.
    NotificationManager2.addTag(tag.name, tag.value.toString())
  }
}
