// Lines of QuadProviderFactory.java kept out of the build, verbatim, until the classes they name land (README, "Left out of the
// build"); each import and case block moves back into QuadProviderFactory.java when its class is built.
import app.news.NewsViewModel;
            case 1: {
                EventBus eventBus = (EventBus) firstProvider.get();
                ArticleFeedApi articleFeedApi = (ArticleFeedApi) secondProvider.get();
                // Provider order is positional: the third supplies the io scheduler and the fourth
                // the ui scheduler.
                Scheduler ioScheduler = (Scheduler) thirdProvider.get();
                Scheduler uiScheduler = (Scheduler) fourthProvider.get();
                return new NewsViewModel(eventBus, articleFeedApi, ioScheduler, uiScheduler);
            }
