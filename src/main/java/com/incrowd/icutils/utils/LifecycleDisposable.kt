// The maker's utility library com.incrowd.icutils (not published anywhere reachable), written here from its callers.
package com.incrowd.icutils.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import io.reactivex.disposables.CompositeDisposable
import kotlin.properties.ReadOnlyProperty

/**
 * A CompositeDisposable for the subscriptions a fragment makes for its view, e.g.
 * `val disposables by lifecycleDisposable()`.
 *
 * It is cleared (not disposed) each time the fragment's view is destroyed, so the subscriptions
 * made for one view end with it and the same composite takes those of the next view.
 */
fun Fragment.lifecycleDisposable(): ReadOnlyProperty<Fragment, CompositeDisposable> {
    val disposables = CompositeDisposable()
    // observeForever must be called on the main thread, and this observer is never removed, so it
    // outlives every view. Each new view owner gets its own ON_DESTROY hook, and the null emitted
    // after a view is gone is skipped.
    viewLifecycleOwnerLiveData.observeForever(Observer { owner ->
        owner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposables.clear()
        })
    })
    // Every read returns this same composite, and the fragment and property arguments are ignored.
    return ReadOnlyProperty { _, _ -> disposables }
}
