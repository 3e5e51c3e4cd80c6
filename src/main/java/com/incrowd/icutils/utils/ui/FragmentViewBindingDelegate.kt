// The maker's utility library com.incrowd.icutils (not published anywhere reachable), written here from its callers.
package com.incrowd.icutils.utils.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds a fragment's view binding while its view lives and drops it when the view is destroyed,
 * so the fragment does not keep the old view hierarchy between onDestroyView and the next
 * onCreateView.
 *
 * The binding is usually assigned in onCreateView; if it is read first, it is made from the
 * fragment's view with [bind]. [B] is left open (not only androidx.viewbinding.ViewBinding) because
 * some bindings here are hand-written classes with a static bind(View).
 */
class FragmentViewBindingDelegate<B : Any>(
    private val fragment: Fragment,
    private val bind: (View) -> B
) : ReadWriteProperty<Fragment, B> {

    private var binding: B? = null

    /**
     * observeForever needs the main thread, so the delegate must be created there. The observer is
     * registered once per delegate and covers every later view.
     */
    init {
        // Each new view gets a new view lifecycle owner; its ON_DESTROY comes just before
        // onDestroyView. The live data belongs to the fragment, so the observer lives as long as it.
        fragment.viewLifecycleOwnerLiveData.observeForever(Observer { owner ->
            owner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) binding = null
            })
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): B {
        // A kept binding is returned without calling bind again.
        binding?.let { return it }
        // Fails with IllegalStateException before onCreateView has produced a view, and after the
        // view is gone.
        val view = checkNotNull(fragment.view) {
            "${property.name} of ${fragment.javaClass.simpleName} was read while the fragment has no view"
        }
        val bound = bind(view)
        // Read from onDestroyView, the view lifecycle is already DESTROYED: the binding is handed
        // out for that call but not kept.
        val viewLifecycle = fragment.viewLifecycleOwnerLiveData.value?.lifecycle
        // DESTROYED is the only state below INITIALIZED, so the binding is kept in every state
        // except DESTROYED.
        if (viewLifecycle != null && viewLifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            binding = bound
        }
        return bound
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: B) {
        // An assigned binding is kept whatever the view's state, until the next view's ON_DESTROY
        // clears it. A second assignment replaces the first.
        binding = value
    }
}

/** A [FragmentViewBindingDelegate] for this fragment, e.g. `var binding by viewBinding(FooBinding::bind)`. */
fun <B : Any> Fragment.viewBinding(bind: (View) -> B): FragmentViewBindingDelegate<B> =
    FragmentViewBindingDelegate(this, bind)
