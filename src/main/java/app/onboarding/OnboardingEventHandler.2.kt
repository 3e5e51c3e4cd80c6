// Branches of OnboardingEventHandler (OnboardingEventHandler.kt) kept out of the build, verbatim (README, "Left out of
// the build"): ErrorState opens an onboardingstep.OnboardingStepFragment that no file declares and nothing posts
// ErrorState. It moves back into the `when` when its screen is built.
import onboardingstep.OnboardingStepFragment
            is ErrorState -> {
                // Each ErrorState builds a new step fragment and passes it to the activity's
                // showFragment, so a repeated ErrorState shows a fresh instance.
                activity.showFragment(OnboardingStepFragment())
            }
