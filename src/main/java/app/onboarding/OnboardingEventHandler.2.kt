// Branches of OnboardingEventHandler (OnboardingEventHandler.kt) kept out of the build, verbatim (README, "Left out of
// the build"): the sign-in step opens login.LoginFragment (G7's login screen, not in the build yet); ErrorState opens an
// onboardingstep.OnboardingStepFragment that no file declares and nothing posts ErrorState. Each moves back into the
// `when` when its screen is built.
import login.LoginFragment
import onboardingstep.OnboardingStepFragment
            is EmptyState -> {
                val title = activity.getString(R.string.generic_login_description)
                val fragment = LoginFragment.newInstance(title, SuccessState)
                activity.showFragment(fragment)
            }
            is ErrorState -> {
                activity.showFragment(OnboardingStepFragment())
            }
