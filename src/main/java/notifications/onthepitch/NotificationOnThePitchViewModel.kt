/*
 * Drives the on-the-pitch notification preferences screen: a fixed list of rows whose alert
 * checkboxes mirror the tags stored by the tags mediator. The init block subscribes to the
 * mediator's tag flow for the life of viewModelScope, maps each emission on the default dispatcher
 * and publishes it as ViewState on the main thread. setChecked sends a toggled row's tags through
 * AlertChangedCoroutine, and any failure reaches ErrorHandler, which posts an event to uiEvents.
 * The same event stream is exposed read-only under two names.
 */
package notifications.onthepitch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alerts.Sport
import app.util2.CoroutineDispatchers
import app.events.AnalyticsTracker
import app.events.CoroutineErrors
import app.navigation.PrefsDecoration
import app.navigation.PreferenceItem
import app.tags.TagsMediator
import com.incrowd.icutils.utils.ui.UIEvent
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import com.cysanix.notification.tags.core.data.models.DeviceTag
import uk.co.tallevel.fli.palace.R

class NotificationOnThePitchViewModel(
    val tagsMediator: TagsMediator,
    val tracker: AnalyticsTracker,
    val dispatchers: CoroutineDispatchers
) : ViewModel() {

    /**
     * Starts with an empty list, so the screen shows no rows until the first tags emission has
     * been mapped.
     */
    data class ViewState(
        val items: List<PreferenceItem> = listOf()
    )

    companion object {
        /**
         * Fixed screen layout, rendered in list order. Every AlertItem starts unchecked, and is
         * shown checked when its first tag is stored as true.
         */
        val onThePitchItems = Sport.FOOTBALL.let { sport ->
            listOf(
                PreferenceItem.HeaderItem(R.string.notification_preferences_on_the_pitch_team_header),
                PreferenceItem.AlertItem(R.string.notification_preferences_on_the_pitch_men_alert, listOf(sport.buildTeamTagName("t31")), false),
                PreferenceItem.AlertItem(R.string.notification_preferences_on_the_pitch_under_23_alert, listOf(sport.buildTeamTagName("t7137")), false),
                PreferenceItem.AlertItem(R.string.notification_preferences_on_the_pitch_under_18_alert, listOf(sport.buildTeamTagName("t7142")), false),
                PreferenceItem.MessageItem(R.string.notification_preferences_on_the_pitch_women_message),
                PreferenceItem.HeaderItem(R.string.notification_preferences_on_the_pitch_match_header),
                PreferenceItem.AlertItem(R.string.notification_preferences_on_the_pitch_lineup_alert, listOf("lineupAlert"), false),
                PreferenceItem.AlertItem(R.string.notification_preferences_on_the_pitch_ko_ht_ft_alert, listOf(
                    "kickoffAlert",
                    "halfTimeAlert",
                    "fullTimeAlert"
                ), false),
                PreferenceItem.AlertItem(R.string.notification_preferences_on_the_pitch_goals_penalties_alert, listOf(
                    "goalAlert",
                    "missedPenaltyAlert",
                ), false),
                PreferenceItem.AlertItem(R.string.notification_preferences_on_the_pitch_red_alert, listOf("redCardAlert"), false)
            )
        }
    }

    /**
     * Only the init collector writes this; state is a read-only view of the same object.
     */
    private val viewState = MutableLiveData(ViewState())
    val state: LiveData<ViewState> = viewState

    /**
     * Public and mutable so ErrorHandler, a separate class, can post to it.
     */
    val uiEvents = MutableLiveData<UIEvent<PrefsDecoration>>()
    val uiEventsLiveData: LiveData<UIEvent<PrefsDecoration>> = uiEvents

    /** The error events under the name the screen reads. */
    val uiEventsObserver: LiveData<UIEvent<PrefsDecoration>> get() = uiEventsLiveData

    /**
     * A toggled alert row: its tags are sent with the new value and stored (AlertChangedCoroutine), then the toggle
     * is tracked under the option's name; a failure shows the error message (ErrorHandler).
     */
    fun setChecked(tagNames: List<String>, checked: Boolean, optionName: String) {
        // Every tag of the row gets the same value; the kickoff, half-time and full-time row sends
        // three DeviceTags, all set to checked.
        val tags = tagNames.map { DeviceTag(it, checked) }
        // Each toggle launches its own coroutine on the default dispatcher, and ErrorHandler
        // receives any exception from the update or the tracking call.
        viewModelScope.launch(dispatchers.default + ErrorHandler(CoroutineExceptionHandler, this)) {
            AlertChangedCoroutine(this@NotificationOnThePitchViewModel, tags, optionName, checked).run()
        }
    }

    init {
        // launchIn starts the collection in viewModelScope, which cancels it when the view model
        // is cleared.
        tagsMediator.tags
            .map { alerts ->
                // An alert is checked when the tag matching its first tag name is set to true
                onThePitchItems.map { item ->
                    if (item is PreferenceItem.AlertItem) {
                        // Only the first tag decides the checkbox: on the goals row, goalAlert
                        // true with missedPenaltyAlert false shows checked, while a missing
                        // goalAlert shows unchecked.
                        item.copy(
                            isChecked = alerts.find { it.name == item.tagNames.first() }?.value == true
                        )
                    } else {
                        item
                    }
                }
            }
            .flowOn(dispatchers.default + CoroutineErrors.exceptionHandler)
            .onEach {
                // LiveData.value may only be set on the main thread.
                withContext(dispatchers.main) {
                    // requireNotNull holds because viewState starts with a ViewState and is only
                    // ever set to a copy of one.
                    viewState.value = requireNotNull(state.value).copy(items = it)
                }
            }.launchIn(viewModelScope)
    }
}
