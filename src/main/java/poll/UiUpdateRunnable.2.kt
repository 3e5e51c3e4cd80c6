package poll

import androidx.fragment.app.Fragment
import uk.co.tallevel.fli.palace.features.main.MainActivity

class UiUpdateRunnable {
    constructor(activity: MainActivity, fragment: Fragment) : this(4, activity, fragment)

    override fun run() {
        when (kind) {
            4 -> {
                val activity = target as MainActivity
                val fragment = payload as Fragment
                activity.openFragment(fragment)
            }
        }
    }
}
