// Lines of MultiProviderFactory.java kept out of the build, verbatim, until the classes they name land (README, "Left out of the
// build"); each import and case block moves back into MultiProviderFactory.java when its class is built.
import bridge.BridgeMediator;
import io.reactivex.Scheduler;
import notifications.onthepitch.NotificationOnThePitchViewModel;
import polls.PollsViewModel;
import app.tags.TagsMediator;
            case 0: {
                BridgeMediator bridgeMediator = (BridgeMediator) firstProvider.get();
                // For indexes 0 and 4, the second provider supplies the io scheduler and the third
                // the ui scheduler; swapping them swaps threads silently, since both casts
                // succeed.
                Scheduler ioScheduler = (Scheduler) secondProvider.get();
                Scheduler uiScheduler = (Scheduler) thirdProvider.get();
                return new PcbViewModel(bridgeMediator, ioScheduler, uiScheduler);
            }
            case 3: {
                TagsMediator tagsMediator = (TagsMediator) firstProvider.get();
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) secondProvider.get();
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) thirdProvider.get();
                return new NotificationOnThePitchViewModel(tagsMediator, analyticsTracker, coroutineDispatchers);
            }
            case 4: {
                BridgeMediator bridgeMediator = (BridgeMediator) firstProvider.get();
                Scheduler ioScheduler = (Scheduler) secondProvider.get();
                Scheduler uiScheduler = (Scheduler) thirdProvider.get();
                return new PollsViewModel(bridgeMediator, ioScheduler, uiScheduler);
            }
