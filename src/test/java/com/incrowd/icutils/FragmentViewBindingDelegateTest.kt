/*
 * Checks the viewBinding delegate over a real fragment lifecycle. The fragment sets its binding in
 * onCreateView. The delegate must return that binding while the view lives and drop it when detach
 * destroys the view. When the fragment is attached again, a new binding takes its place.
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
import androidx.viewbinding.ViewBinding
import com.incrowd.icutils.utils.ui.viewBinding
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Wraps any view as a binding, so the delegate can be tested without a generated layout class.
 */
class TestViewBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}

class BindingTestFragment : Fragment() {

    /**
     * The delegate is used as a settable var, and onCreateView assigns the binding to it.
     */
    var binding by viewBinding(::TestViewBinding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TestViewBinding(FrameLayout(inflater.context)).also { binding = it }.root
}

@RunWith(RobolectricTestRunner::class)
class FragmentViewBindingDelegateTest {

    @Test
    fun bindingIsClearedWhenTheFragmentViewIsDestroyed() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BindingTestFragment()
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val first = fragment.binding
        assertSame(fragment.requireView(), first.root)

        fragmentManager.beginTransaction().detach(fragment).commitNow()
        // Idling runs the view-lifecycle callbacks that clear the binding, and the read below must
        // come after them.
        shadowOf(Looper.getMainLooper()).idle()

        // With no view left, a kept binding would still be returned; a cleared one cannot be made again.
        assertThrows(IllegalStateException::class.java) { fragment.binding }

        fragmentManager.beginTransaction().attach(fragment).commitNow()
        // attach runs onCreateView again, so the fragment must hold a new binding rather than the
        // first one.
        assertNotSame(first, fragment.binding)
        assertSame(fragment.requireView(), fragment.binding.root)
    }
}
