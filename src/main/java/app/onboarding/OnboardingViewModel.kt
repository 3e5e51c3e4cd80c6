/*
 * Republishes FlaggedState items from the shared event bus as one-shot UIEvents through LiveData.
 * It also exposes OnboardingActions built on the same bus. The subscription starts at construction
 * and is kept in the inherited disposables.
 */
package app.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util2.BaseViewModel
import com.incrowd.icutils.utils.ui.UIEvent
import app.events.EventBus
import app.events.FlaggedState
import io.reactivex.rxkotlin.subscribeBy
import app.account.OnboardingPrefs

class OnboardingViewModel(
        val navigator: EventBus,
        val prefsManager: OnboardingPrefs
) : BaseViewModel() {

    private val mutableEvents = MutableLiveData<UIEvent<FlaggedState>>()
    val events: LiveData<UIEvent<FlaggedState>> = mutableEvents

    @JvmField
    val actions = OnboardingActions(navigator)

    init {
        // The filter drops every other item type, so the cast in map cannot fail. Setting value
        // rather than posting it requires each item to arrive on the main thread.
        val disposable = navigator.bus
                .filter { it is FlaggedState }
                .map { it as FlaggedState }
                .subscribeBy(
                        onError = ThrowableReporter,
                        onNext = { mutableEvents.value = UIEvent(it) }
                )
        disposables.add(disposable)
    }

}
