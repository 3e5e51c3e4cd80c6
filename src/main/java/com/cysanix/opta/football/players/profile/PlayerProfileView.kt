/*
 * Custom ConstraintLayout that inflates the player profile layout and shows a Player through
 * PlayerProfilePresenter. Assigning player hands it to the presenter, which then writes each
 * IPlayerProfileView property. Every property setter pushes its value into a TextView and shows
 * "-" for null, while playerId starts an image load instead. The four detail rows share one row
 * layout, so each is found by its container id and then by the shared label and value ids. The
 * init block inflates before any setter can run, because the setters look up their views with
 * findViewById.
 */
package com.cysanix.opta.football.players.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.players.R

class PlayerProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IPlayerProfileView {

    /**
     * Created lazily, so the presenter is built the first time player is set, after init has
     * already inflated the layout.
     */
    private val presenter by lazy { PlayerProfilePresenter(this) }

    override var number: String? = null
        set(value) {
            findViewById<TextView>(R.id.opta__shirt_number_tv).text = value ?: "-"
            field = value
        }

    override var name: String? = null
        set(value) {
            findViewById<AppCompatTextView>(R.id.opta__player_name_tv).text = value ?: "-"
            field = value
        }

    override var dob: String? = null
        set(value) {
            // Each detail row reuses opta__player_profile_row_value, so the row container has to
            // be found first to reach the right TextView.
            val dobRow = findViewById<View>(R.id.opta__player_dob_layout)
            val valueKey = dobRow.findViewById<TextView>(R.id.opta__player_profile_row_value)
            valueKey.text = value ?: "-"
            field = value
        }

    override var position: String? = null
        set(value) {
            findViewById<TextView>(R.id.opta__player_position_tv).text = value ?: "-"
            field = value
        }

    override var nationality: String? = null
        set(value) {
            val nationalityRow = findViewById<View>(R.id.opta__player_nationality_layout)
            val valueKey =
                nationalityRow.findViewById<TextView>(R.id.opta__player_profile_row_value)
            valueKey.text = value ?: "-"
            field = value
        }

    override var height: String? = null
        set(value) {
            val heightRow = findViewById<View>(R.id.opta__player_height_layout)
            val valueKey = heightRow.findViewById<TextView>(R.id.opta__player_profile_row_value)
            valueKey.text = value ?: "-"
            field = value
        }

    override var weight: String? = null
        set(value) {
            val weightRow = findViewById<View>(R.id.opta__player_weight_layout)
            val valueKey = weightRow.findViewById<TextView>(R.id.opta__player_profile_row_value)
            valueKey.text = value ?: "-"
            field = value
        }

    override var playerId: String? = null
        set(value) {
            // A null id skips the load and leaves whatever the ImageView already shows; otherwise
            // the id is formatted into the URL string resource.
            value?.let {
                ICNetwork.imageLoader.load(context.getString(R.string.opta__player_image_url, it))
                    .into(findViewById<ImageView>(R.id.opta__player_iv), null)
            }
            field = value
        }

    var player: Player? = null
        set(value) {
            // The presenter runs before field is stored, and a null player leaves all displayed
            // values unchanged.
            presenter.onPlayerSet(value)
            field = value
        }

    init {
        // Inflates into this view as the parent; the row labels are set once here, while the
        // values arrive later through the setters.
        inflate(context, R.layout.opta__player_profile, this)
        findViewById<View>(R.id.opta__player_dob_layout).findViewById<TextView>(R.id.opta__player_profile_row_label).text =
            context.getString(R.string.ic_player_profile_dob)
        findViewById<View>(R.id.opta__player_nationality_layout).findViewById<TextView>(R.id.opta__player_profile_row_label).text =
            context.getString(R.string.ic_player_profile_nationality)
        findViewById<View>(R.id.opta__player_height_layout).findViewById<TextView>(R.id.opta__player_profile_row_label).text =
            context.getString(R.string.ic_player_profile_height)
        findViewById<View>(R.id.opta__player_weight_layout).findViewById<TextView>(R.id.opta__player_profile_row_label).text =
            context.getString(R.string.ic_player_profile_weight)
    }
}
