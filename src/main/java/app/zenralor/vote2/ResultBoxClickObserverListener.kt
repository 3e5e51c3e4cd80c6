/*
 * Opens the fragment's vote options on any click, reaching the fragment through the given
 * PostVoteObserver.
 */
package app.zenralor.vote2

import android.view.View

internal class ResultBoxClickObserverListener(
    private val observer: PostVoteObserver
) : View.OnClickListener {

    override fun onClick(view: View) {
        observer.fragment.openVoteOptions()
    }
}
