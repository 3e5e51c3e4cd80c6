/*
 * Binds an already inflated view to FragmentMatchesBinding, the factory MatchesFragment passes to
 * its binding delegate.
 */
package app.matches.team

import android.view.View
import uk.co.tallevel.fli.palace.databinding.FragmentMatchesBinding

object MatchesBindingFactory : (View) -> FragmentMatchesBinding {
    override fun invoke(p1: View) = FragmentMatchesBinding.bind(p1)
}
