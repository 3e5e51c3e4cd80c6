/*
 * A base fragment that hosts child screens in a generated FrameLayout and mirrors the child back
 * stack in fragmentMap. navigateTo replaces the container's fragment and pushes it; navigateBack
 * pops both stacks or, when there are no child entries, pops this fragment from its own manager.
 * The container id is saved and restored, so restored children find their container again.
 * Subclasses supply startFragment.
 */
package navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import java.util.Stack

/**
 * A fragment that hosts the ticketing screens as its children: it keeps them on a stack
 * ([fragmentMap]) in step with its child back stack, and the screens ask it (as their
 * parentFragment) to move between them.
 */
abstract class ParentNavigator : Fragment() {

    /**
     * Its top is the screen now shown; it is held only in memory.
     */
    val fragmentMap = Stack<Fragment>()

    private val containerIdKey = "navigator_container_id"

    private var containerViewId = View.NO_ID

    /** The first screen shown, and the one [resetNavigation] returns to. */
    abstract fun startFragment(): Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Prefers an id the field already has, then a saved one, so children restored after
        // recreation attach to a container with the same id.
        if (containerViewId == View.NO_ID) containerViewId = savedInstanceState?.getInt(containerIdKey, View.NO_ID) ?: View.NO_ID
        // generateViewId gives an id not handed out to other generated views.
        if (containerViewId == View.NO_ID) containerViewId = View.generateViewId()
        return FrameLayout(inflater.context).apply { id = containerViewId }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (containerViewId != View.NO_ID) outState.putInt(containerIdKey, containerViewId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a fresh start shows the start screen; after a restore, the fragment manager brings
        // the children back itself.
        if (savedInstanceState == null) resetNavigation()
    }

    fun currentFragment(): Fragment? = if (fragmentMap.isEmpty()) null else fragmentMap.peek()

    /** Shows [fragment] over the current screen; with [addToBackStack] back returns to it. */
    open fun navigateTo(fragment: Fragment, addToBackStack: Boolean) {
        // Uses the root view's id, so this must be called while the view exists; requireView
        // throws otherwise.
        val containerId = requireView().id
        // The class name serves as both the fragment tag and the back-stack entry name.
        childFragmentManager.beginTransaction().replace(containerId, fragment, fragment.javaClass.name).apply {
            if (addToBackStack) addToBackStack(fragment.javaClass.name)
        }.commit()
        // Without a back-stack entry the stack is cleared first, so fragmentMap then holds only
        // the new screen.
        if (!addToBackStack) fragmentMap.clear()
        fragmentMap.push(fragment)
    }

    open fun navigateBack() {
        if (childFragmentManager.backStackEntryCount > 0) {
            // Stack.pop throws on an empty stack, hence the check.
            if (fragmentMap.isNotEmpty()) fragmentMap.pop()
            childFragmentManager.popBackStack()
        } else {
            // With no child entries left, back removes this whole host from its parent's back
            // stack.
            parentFragmentManager.popBackStack()
        }
    }

    open fun resetNavigation() {
        fragmentMap.clear()
        // A null name with POP_BACK_STACK_INCLUSIVE pops every child entry.
        childFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // The start screen is not put on the back stack, so back from it leaves the host.
        navigateTo(startFragment(), false)
    }

    open fun showTicketingScreen() = resetNavigation()

    open fun showTermsAndConditions() = resetNavigation()

    /** Rebuilds the current screen, e.g. after an account change. */
    open fun refresh() {
        // Detach and then attach, each with commitNow, rebuild the current fragment's view
        // synchronously.
        currentFragment()?.let { current ->
            childFragmentManager.beginTransaction().detach(current).commitNow()
            childFragmentManager.beginTransaction().attach(current).commitNow()
        }
    }

    /**
     * A no-op default for subclasses to override.
     */
    open fun animateParentFragment() = Unit

    /**
     * By default the verified flag is not read; dismissing is just a back step.
     */
    open fun dismissVerification(verified: Boolean) = navigateBack()
}
