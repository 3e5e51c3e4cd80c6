// Lines of SingleProviderFactory.java kept out of the build, verbatim, until the classes they name land (README, "Left out of the
// build"); each import and case block moves back into SingleProviderFactory.java when its class is built. Kinds 6 (LandingViewModel) and 7
// (IntroViewModel) name classes that exist nowhere: nothing asks for them.
import intro.IntroViewModel;
import landing.LandingViewModel;
            /**
             * Kinds 6 and 7 both read the single provider's value as an EventBus. They differ only
             * in which view model they build around it.
             */
            case 6: {
                EventBus eventBus = (EventBus) this.provider.get();
                return new LandingViewModel(eventBus);
            }
            case 7: {
                EventBus eventBus = (EventBus) this.provider.get();
                return new IntroViewModel(eventBus);
            }
