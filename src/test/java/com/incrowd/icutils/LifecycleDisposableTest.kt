/*
 * Checks that lifecycleDisposable ties a fragment's composite of subscriptions to its view. When
 * detach destroys the view, every subscription added while that view lived is disposed. The
 * fragment returns a bare FrameLayout because the test needs only a view lifecycle, not any
 * content.
 */
package com.incrowd.icutils

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.incrowd.icutils.utils.lifecycleDisposable
import io.reactivex.disposables.Disposables
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class DisposableTestFragment : Fragment() {

    val disposables by lifecycleDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}

@RunWith(RobolectricTestRunner::class)
class LifecycleDisposableTest {

    @Test
    fun subscriptionsAreDisposedWhenTheFragmentViewIsDestroyed() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DisposableTestFragment()
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // An empty disposable is enough to watch isDisposed change, with no real stream behind it.
        val subscription = Disposables.empty()
        fragment.disposables.add(subscription)
        assertFalse(subscription.isDisposed)

        fragmentManager.beginTransaction().detach(fragment).commitNow()
        // Idling runs the pending lifecycle callbacks, and the disposal check below depends on
        // them.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(subscription.isDisposed)
        // Cleared, not disposed: the same composite takes the next view's subscriptions.
        assertFalse(fragment.disposables.isDisposed)
    }
}
