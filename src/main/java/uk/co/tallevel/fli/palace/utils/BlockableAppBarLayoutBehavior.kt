/*
 * Extends Material's AppBarLayout.Behavior with one flag that gates nested scrolling. The nullable
 * constructor parameters let it be built in code as well as from layout attributes.
 */
package uk.co.tallevel.fli.palace.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * The main screen's app-bar behaviour: the app bar scrolls with the content only while
 * [scrollEnabled]; MainActivity turns it off on pages shown with the toolbar collapsed.
 */
class BlockableAppBarLayoutBehavior(context: Context? = null, attrs: AttributeSet? = null) :
    AppBarLayout.Behavior(context, attrs) {

    var scrollEnabled = true

    /**
     * The flag is read only when a nested scroll starts, so switching it off does not stop a
     * scroll already accepted. While it is false, the parent behavior is never asked.
     */
    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean = scrollEnabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
}
