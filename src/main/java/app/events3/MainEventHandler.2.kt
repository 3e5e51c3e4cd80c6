// Branches of MainActivity.MainEventHandler (MainEventHandler.kt) kept out of the build, verbatim, until the screens
// and helpers they open land (README, "Left out of the build"): the tab and list screens (G5, G6 menus, G8), the
// web view (app.account.WebViewFragment, G6), the player
// session (the audio connection waits with the live-stream badge), the paywall, login, profile and membership screens
// (G7), settings and alert screens (G6), sharing (ContentSharer). Each moves back to its place in the `when` when
// its target is built.
import poll.UiUpdateRunnable
            SeekEvent -> {
                // (the end of this branch, which is in MainEventHandler.kt: MainActivity.openFragment shows the
                // fragment again under its class name, which a fragment added as "HOME" can't take)
                // Posting to the container runs the update after the fragment transaction has been
                // applied.
                binding.container.post(UiUpdateRunnable(this, frag))
            }
