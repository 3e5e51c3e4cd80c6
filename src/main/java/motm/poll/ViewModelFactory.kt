package motm.poll

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.tracker.core.TrackingBroadcaster
import io.reactivex.Scheduler

/**
 * Factory to provide ViewModels and their dependencies.
 */
class ViewModelFactory :
    ViewModelProvider.Factory {

    /**
     * Picks which ViewModel create builds: 0 for MOTM, 1 for the ticket wallet, anything else for
     * membership.
     */
    private val factoryId: Int

    /**
     * Typed Any so one field can hold either repository; create casts it back according to
     * factoryId.
     */
    private val repository: Any

    private val ioScheduler: Scheduler

    private val uiScheduler: Scheduler

    /**
     * Holds the tracker, the NFC source or the membership source, depending on which constructor
     * ran.
     */
    private val dataSource: Any

    /**
     * Construct a ViewModelFactory for the MOTM ViewModels.
     */
    constructor(
        motmRepository: MotmRepository,
        ioScheduler: Scheduler,
        uiScheduler: Scheduler,
        tracker: TrackingBroadcaster
    ) {
        // MOTM mode stores the tracker in dataSource, which create casts back to
        // TrackingBroadcaster.
        factoryId = 0
        repository = motmRepository
        this.ioScheduler = ioScheduler
        this.uiScheduler = uiScheduler
        dataSource = tracker
    }

    /**
     * The cast to T is unchecked because the choice rests on factoryId, not modelClass; asking for
     * a different class causes a ClassCastException later, at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; each factory instance builds only one kind of ViewModel.
        return when (factoryId) {
            0 -> MotmPollViewModel(
                motmRepository = repository as MotmRepository,
                ioScheduler = ioScheduler,
                uiScheduler = uiScheduler,
                tracker = dataSource as TrackingBroadcaster

            ) as T
            else -> throw IllegalArgumentException("ViewModelFactory kind $factoryId is not in the build")
        }
    }
}
