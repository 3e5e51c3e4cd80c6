/*
 * Binds the poll sheet layout's root and three child views. Only inflate can make one, since the
 * constructor is private.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import uk.co.tallevel.fli.palace.R

/** bridge_poll_bottom_sheet_fragment: the poll sheet, its scrolling list of rows and its action button. */
class BridgePollBottomSheetFragmentBinding private constructor(
    private val rootView: LinearLayout,
    val scrollView: NestedScrollView,
    val pollFragmentRecyclerView: RecyclerView,
    val pollFragmentActionButton: MaterialButton
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BridgePollBottomSheetFragmentBinding {
            // Inflates unattached so view is the LinearLayout root, not parent. The cast throws
            // ClassCastException if the layout root is anything else.
            val view = inflater.inflate(R.layout.bridge_poll_bottom_sheet_fragment, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(view)
            // The scrollView field is bound to the view with id pollFragmentScrollView. None of
            // these lookups is checked for a clear missing-view error.
            return BridgePollBottomSheetFragmentBinding(
                view, view.findViewById(R.id.pollFragmentScrollView), view.findViewById(R.id.pollFragmentRecyclerView),
                view.findViewById(R.id.pollFragmentActionButton)
            )
        }
    }
}
