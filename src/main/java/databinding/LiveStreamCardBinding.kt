/*
 * Inflates or wraps a live stream card. It builds a nested live button binding, which in turn
 * wraps the live animation view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.LiveAnimationBinding
import uk.co.tallevel.fli.palace.R

/** View binding of live_stream_card: a live stream's name, description, start date and time, and its live button. */
class LiveStreamCardBinding(
    private val rootView: View,
    val titleTextView: TextView,
    val descriptionTextView: TextView,
    val dateTextView: TextView,
    val timeTextView: TextView,
    val dateGroup: Group,
    val liveButton: LiveButtonBinding
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The live button: a frame holding the live animation. */
    class LiveButtonBinding(private val rootView: View, val liveAnimationView: LiveAnimationBinding) : ViewBinding {
        override fun getRoot(): View = rootView
    }

    companion object {
        /**
         * The view is attached before bind runs, when attachToParent is true and a parent exists.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LiveStreamCardBinding =
            bind(inflater.inflate(R.layout.live_stream_card, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View): LiveStreamCardBinding {
            // Each lookup takes its type from the constructor parameter it fills. A child of the
            // wrong type throws ClassCastException, and an absent one throws NullPointerException
            // naming its resource.
            fun <T : View> required(id: Int): T = ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The live button is found first because it is both the nested binding's root and the
            // view searched for the animation. That search uses findViewById, which, unlike
            // required, does not throw when the id is absent.
            val liveButton = required<View>(R.id.liveButton)
            return LiveStreamCardBinding(
                view, required(R.id.titleTextView), required(R.id.descriptionTextView), required(R.id.dateTextView),
                required(R.id.timeTextView), required(R.id.dateGroup),
                LiveButtonBinding(liveButton, LiveAnimationBinding.bind(liveButton.findViewById(R.id.liveAnimationView)))
            )
        }
    }
}
