// Lines of ProviderFactory.java kept out of the build, verbatim, until the classes they name land (README, "Left out of the
// build"); each import and case block moves back into ProviderFactory.java when its class is built. Kind 2's
// NonOptaFixturesViewModel exists nowhere (its map key, df.ThemeViewModel, neither: AppComponent.2.java).
import fixtures.NonOptaFixturesViewModel;
            /**
             * Kind 2 reads the first provider's value as NonOptaFixtures and the second's as a
             * String, so the providers must be passed in that order.
             */
            case 2: {
                NonOptaFixtures nonOptaFixtures = (NonOptaFixtures) firstProvider.get();
                String value = (String) secondProvider.get();
                return new NonOptaFixturesViewModel(nonOptaFixtures, value);
            }
