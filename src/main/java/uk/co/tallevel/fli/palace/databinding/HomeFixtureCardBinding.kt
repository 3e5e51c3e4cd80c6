/*
 * Inflates home_fixture_card and keeps its root, the background picture and a nested
 * FixtureCardBinding built from the homeFixtureCard view. The card's contents are reached through
 * that nested binding.
 */
package uk.co.tallevel.fli.palace.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import app.ui.binding.FixtureCardBinding
import uk.co.tallevel.fli.palace.R

/** Binding of layout home_fixture_card: today's fixture card over a background picture. */
class HomeFixtureCardBinding(
    private val rootView: View,
    val fixtureCard: FixtureCardBinding,
    val backgroundImage: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeFixtureCardBinding {
            val root = inflater.inflate(R.layout.home_fixture_card, parent, false)
            if (attachToParent) parent?.addView(root)
            return HomeFixtureCardBinding(
                root, FixtureCardBinding.bind(root.findViewById(R.id.homeFixtureCard)), root.findViewById(R.id.homeFixtureBackground)
            )
        }
    }
}
