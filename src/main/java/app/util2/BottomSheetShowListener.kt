/*
 * When a bottom sheet dialog is shown, attaches a one-shot insets listener to the activity's decor
 * view, using the decor view's measured height as the sheet's limit, then requests an insets pass
 * so that listener runs.
 */
package app.util2

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cysanix.video.ui.R

class BottomSheetShowListener(private val dialogFragment: BottomSheetDialogFragment) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        // The cast throws ClassCastException for any dialog that is not a BottomSheetDialog,
        // before the attachment check below.
        val dialog = dialog as BottomSheetDialog

        // The fragment must be attached, since requireActivity below throws otherwise.
        if (!dialogFragment.isAdded) {
            return
        }

        // Get Sheet reference and set up behaviour instance
        val sheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(sheet!!)

        // Get the activity's window decor view
        val decorView = dialogFragment.requireActivity().window.decorView
        val bottomSheetMaxHeight = decorView.measuredHeight

        decorView.setOnApplyWindowInsetsListener(BottomSheetInsetsListener(bottomSheetMaxHeight, sheet, behavior, decorView))
        decorView.requestApplyInsets()

        // Animate the sheet out when dismissed
        dialog.dismissWithAnimation = true
    }
}
