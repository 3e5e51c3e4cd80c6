/*
 * Applies a LabelSet from the view model's voteState to the fragment's banners. Two fields are
 * colour strings set as backgrounds of the top and bottom banners. Three are image URLs loaded
 * into those banners and into the player image. Each field is applied only when it is non-null, so
 * an absent field leaves its view as it was.
 */
package app.zenralor.vote2

import android.graphics.Color
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.zenralor.LabelSet
import com.cysanix.network.core.ICNetwork
import uk.co.tallevel.fli.palace.R

internal class BannerObserver(private val fragment: MotmFragment) : Observer<LabelSet> {

    override fun onChanged(it: LabelSet?) {
        if (it == null) return
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
        // exception would escape onChanged.
        it.secondary?.let {
            fragment.requireView().findViewById<ImageView>(R.id.top_banner)
                .setBackgroundColor(Color.parseColor(it))
        }

        it.quaternary?.let {
            fragment.requireView().findViewById<ImageView>(R.id.bottom_banner)
                .setBackgroundColor(Color.parseColor(it))
        }

        it.primary?.let {
            ICNetwork.imageLoader.load(it)
                .into(
                    fragment.requireView().findViewById<ImageView>(R.id.top_banner),
                    null
                )
        }

        it.tertiary?.let {
            ICNetwork.imageLoader.load(it)
                .into(
                    fragment.requireView().findViewById<ImageView>(R.id.bottom_banner),
                    null
                )
        }

        it.quinary?.let {
            ICNetwork.imageLoader.load(it)
                .into(
                    fragment.requireView().findViewById<ImageView>(R.id.player_image),
                    null
                )
        }
    }
}
