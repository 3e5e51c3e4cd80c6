// Lines of ProviderFactory.java kept out of the build, verbatim, until the classes they name land (README, "Left out of the
// build"); each import and case block moves back into ProviderFactory.java when its class is built.
import app.events.TagsHelper;
import fixtures.NonOptaFixturesViewModel;
import app.tags.TagsMediator;
            case 2: {
                NonOptaFixtures nonOptaFixtures = (NonOptaFixtures) firstProvider.get();
                String value = (String) secondProvider.get();
                return new NonOptaFixturesViewModel(nonOptaFixtures, value);
            }
            default: {
                // The provider types must match the chosen index; a wrong pairing only fails at
                // the cast, when get runs.
                TagsMediator tagsMediator = (TagsMediator) firstProvider.get();
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) secondProvider.get();
                return new TagsHelper(tagsMediator, coroutineDispatchers);
            }
