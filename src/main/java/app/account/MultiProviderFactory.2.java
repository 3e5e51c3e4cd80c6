// Lines of MultiProviderFactory.java kept out of the build, verbatim, until the classes they name land (README, "Left out of the
// build"); each import and case block moves back into MultiProviderFactory.java when its class is built.
import bridge.BridgeMediator;
import io.reactivex.Scheduler;
import polls.PollsViewModel;
            case 0: {
                BridgeMediator bridgeMediator = (BridgeMediator) firstProvider.get();
                // For indexes 0 and 4, the second provider supplies the io scheduler and the third
                // the ui scheduler; swapping them swaps threads silently, since both casts
                // succeed.
                Scheduler ioScheduler = (Scheduler) secondProvider.get();
                Scheduler uiScheduler = (Scheduler) thirdProvider.get();
                return new PcbViewModel(bridgeMediator, ioScheduler, uiScheduler);
            }
            case 4: {
                BridgeMediator bridgeMediator = (BridgeMediator) firstProvider.get();
                Scheduler ioScheduler = (Scheduler) secondProvider.get();
                Scheduler uiScheduler = (Scheduler) thirdProvider.get();
                return new PollsViewModel(bridgeMediator, ioScheduler, uiScheduler);
            }
