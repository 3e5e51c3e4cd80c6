/*
 * Holds the on/off state of six off-the-pitch alert toggles and writes user changes back as device
 * tags. At construction it maps each emission of the mediator's tag list onto a fixed alert list
 * on a background dispatcher, then publishes the result as view state on the main thread. A toggle
 * from the UI goes through onAlertChanged. That method sends the tags to the mediator in a
 * background coroutine and to NotificationManager2 directly. If that coroutine fails,
 * AlertsExceptionHandler surfaces the failure through the events LiveData.
 */
package app.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.incrowd.icutils.utils.ui.UIEvent
import com.cysanix.notification.tags.core.data.models.DeviceTag
import app.events.AnalyticsTracker
import app.events.CoroutineErrors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.PrefsDecoration
import app.navigation.PreferenceItem
import app.notification.NotificationManager2
import app.tags.TagsMediator
import uk.co.tallevel.fli.palace.R

class NotificationOffThePitchViewModel(
    private val tagsMediator: TagsMediator,
    private val tracker: AnalyticsTracker
) : ViewModel() {

    /**
     * Starts with a non-null empty state and is only ever replaced by copies, so the
     * requireNotNull below holds.
     */
    private val mutableViewState = MutableLiveData<ViewState>(ViewState())
    val viewState: LiveData<ViewState> = mutableViewState

    /**
     * Internal so AlertsExceptionHandler can post to it from outside this class.
     */
    internal val mutableEvents = MutableLiveData<UIEvent<PrefsDecoration?>>()
    val events: LiveData<UIEvent<PrefsDecoration?>> = mutableEvents

    init {
        // Each alert maps to a single tag name and starts unchecked; the stored isChecked values
        // are replaced on every tag emission.
        val alertList = listOf(
            PreferenceItem.AlertItem(
                R.string.notification_preferences_off_the_pitch_announcements_alert,
                listOf("breakingnews"),
                false
            ),
            PreferenceItem.AlertItem(
                R.string.notification_preferences_off_the_pitch_ticket_alert,
                listOf("ticketalerts"),
                false
            ),
            PreferenceItem.AlertItem(
                R.string.notification_preferences_off_the_pitch_shop_alert,
                listOf("shopoffers"),
                false
            ),
            PreferenceItem.AlertItem(
                R.string.notification_preferences_off_the_pitch_premium_alert,
                listOf("premiumpackages"),
                false
            ),
            PreferenceItem.AlertItem(
                R.string.notification_preferences_off_the_pitch_tv_alert,
                listOf("palacetvhighlights"),
                false
            ),
            PreferenceItem.AlertItem(
                R.string.notification_preferences_off_the_pitch_news_alert,
                listOf("partners"),
                false
            )
        )

        // An alert is checked when the device tag matching its first tag name is enabled
        tagsMediator.tags.map { tags ->
            alertList.map { alert ->
                alert.copy(isChecked = tags.find { it.name == alert.tagNames.first() }?.value == true)
            }
        }.flowOn(Dispatchers.Default + CoroutineErrors.exceptionHandler).onEach { list ->
            withContext(Dispatchers.Main) {
                // setValue must run on the main thread, hence the withContext switch; copying the
                // current state keeps any other ViewState fields intact.
                mutableViewState.value = requireNotNull(viewState.value).copy(items = list)
            }
        }.launchIn(viewModelScope)
    }

    private fun track(prefTitle: String, value: Boolean) {
        tracker.trackOptionToggle(prefTitle, value)
    }

    fun onAlertChanged(tagNames: List<String>, isChecked: Boolean, optionName: String) {
        // Keyed by CoroutineExceptionHandler so the launched coroutine uses it as its exception
        // handler; a new instance is built on every call.
        val exceptionHandler = AlertsExceptionHandler(CoroutineExceptionHandler, this)
        // Every tag name gets the same isChecked value, e.g. ["shopoffers"] with true gives one
        // DeviceTag("shopoffers", true).
        val tags = tagNames.map { DeviceTag(it, isChecked) }
        viewModelScope.launch(Dispatchers.Default + exceptionHandler) {
            tagsMediator.addTags(tags)
            // Runs only after addTags returns; if addTags throws, the toggle is not tracked and
            // the handler posts the event instead.
            track(optionName, isChecked)
        }
        // Runs immediately on the caller's thread without waiting for the coroutine, sending each
        // value as the string "true" or "false".
        NotificationManager2.addTags(tags.associate { it.name to it.value.toString() }, save = false)
    }

    data class ViewState(
        val items: List<PreferenceItem> = emptyList()
    )
}
