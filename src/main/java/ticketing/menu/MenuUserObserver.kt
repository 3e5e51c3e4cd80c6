/*
 * Fills the menu header from each profile set on userLiveData. It shows the name, then either
 * uppercase initials or a circular avatar from the picture URL, as the show-initials boolean
 * resource decides. View lookups use requireView, so this must only run while the fragment's view
 * exists.
 */
package ticketing.menu

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cysanix.network.core.ICNetwork
import imaging.CircleTransform
import ticketing.coroutines.TicketingProfile
import uk.co.tallevel.fli.palace.R

internal class MenuUserObserver<T>(private val fragment: TicketingMenuFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // A null profile leaves the header unchanged.
        val user = t as TicketingProfile? ?: return

        fragment.requireView().findViewById<TextView>(R.id.ticketing_menu_fs_name)?.let {
            it.text = user.name
        }

        // Avatar stuff
        val useInitials = fragment.resources.getBoolean(R.bool.ic_ticketing_show_menu_initials)
        if (useInitials) {
            // A missing or empty name adds no letter, so "anna" and "smith" give "AS", and no
            // names give an empty string.
            val firstInitial = user.firstName?.getOrNull(0)
            val surnameInitial = user.lastName?.getOrNull(0)
            var initialsText = ""
            firstInitial?.apply { initialsText += toUpperCase() }
            surnameInitial?.apply { initialsText += toUpperCase() }

            fragment.requireView().findViewById<TextView>(R.id.ticketing_menu_fs_initials)?.let {
                it.text = initialsText
            }
        } else {
            // Without a picture URL nothing is loaded, and the avatar view keeps whatever it had.
            user.pictureUrl?.let {
                ICNetwork.imageLoader.load(it).also {
                    it.placeholder(R.drawable.ic_ticketing_avatar_placeholder)
                    it.error(R.drawable.ic_ticketing_avatar_placeholder)
                    it.transform(CircleTransform())
                    it.into(fragment.requireView().findViewById<ImageView>(R.id.ticketing_menu_fs_avatar), null)
                }
            }
        }
    }
}
