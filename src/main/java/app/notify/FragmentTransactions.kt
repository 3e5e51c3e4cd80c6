/*
 * Replaces the fragment in one container through a single FragmentTransaction, with optional
 * back-stack clearing, duplicate suppression, a back-stack entry and custom animations. The new
 * fragment becomes the primary navigation fragment, which is what the duplicate check compares
 * against on the next call. commitFragment only reorders the arguments onto replaceFragment.
 */
package app.notify

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.events.TransitionAnimation

fun replaceFragment(
    manager: FragmentManager,
    @IdRes containerId: Int,
    fragment: Fragment,
    tag: String? = null,
    preventDuplicates: Boolean = false,
    addToBackStack: Boolean = false,
    clearBackStack: Boolean = false,
    anim: TransitionAnimation
) {
    val current = manager.primaryNavigationFragment
    // With preventDuplicates, a primary fragment of the same class is left in place.
    if (current != null && preventDuplicates && current::class == fragment::class) {
        // Returning here happens before any transaction work, so nothing is popped, animated or
        // committed.
        return
    }

    with(manager.beginTransaction()) {
        // Pops every back stack entry. The pop is queued on the manager while this transaction is
        // still uncommitted.
        if (clearBackStack) manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        val popEnterAnim = anim.popEnterAnim
        val popExitAnim = anim.popExitAnim
        // Pop animations are set only when both are present.
        if (popEnterAnim != null && popExitAnim != null) {
            setCustomAnimations(anim.enterAnim,
                                                  anim.exitAnim,
                                                  popEnterAnim,
                                                  popExitAnim)
        } else {
            setCustomAnimations(anim.enterAnim, anim.exitAnim)
        }
        // replace removes whatever fragments are in containerId and adds this one under tag, which
        // may be null.
        replace(containerId, fragment, tag)
        if (preventDuplicates) {
            // pop every back stack entry above the first one
            val count = manager.backStackEntryCount
            (1 until count).forEach {
                // Each failure is ignored so the remaining iterations still run.
                try {
                    // Each call queues one pop, so with 4 entries three pops are queued and the
                    // bottom entry remains.
                    manager.popBackStack()
                } catch (ex: IllegalStateException) {
                    // ignored
                }
            }
        }
        if (addToBackStack) {
            addToBackStack(fragment.javaClass.name)
        }
        // Making it primary lets the next duplicate check see this fragment.
        setPrimaryNavigationFragment(fragment)
        commit()
    }
}

/** replaceFragment on this manager, in the argument order the main screen passes (extensions.commitFragment). */
fun FragmentManager.commitFragment(
    @IdRes containerId: Int,
    fragment: Fragment,
    tag: String?,
    preventDuplicates: Boolean,
    addToBackStack: Boolean,
    clearBackStack: Boolean,
    anim: TransitionAnimation
) = replaceFragment(this, containerId, fragment, tag, preventDuplicates, addToBackStack, clearBackStack, anim)
