/*
 * Renders one lineup player as a tinted shirt with number, name, captain badge and event icons.
 * Construction inflates the layout and applies the optional name text colour attribute. Each setup
 * call hides the event icons, binds the click callback to that player, loads the shirt image and
 * passes the player to a lazily created presenter. The presenter then calls back into the setters
 * here.
 */
package com.cysanix.opta.football.match.lineup.main.custom.player

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.Team
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.match.R

class LineupsPlayerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ILineupsPlayerView {

    /**
     * Created on first access, which is the first setup call.
     */
    private val presenter by lazy { LineupsPlayerViewPresenter(this) }

    /**
     * Read when the click happens, so it can be assigned before or after setup; while it is null,
     * clicks do nothing.
     */
    var onPlayerClicked: ((Player) -> Unit)? = null

    init {
        inflate(context, R.layout.opta__lineups_player_view, this)
        customise(context, attrs, defStyleAttr)
    }

    /**
     * Reads nameTextColor from the XML attributes or the default style, and uses the module's
     * default text colour when neither sets it.
     */
    private fun customise(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.LineupsPlayerView,
                defStyleAttr,
                0
        )

        val nameTextColor = typedArray.getColor(
                R.styleable.LineupsPlayerView_nameTextColor,
                ContextCompat.getColor(context, R.color.ic_opta_match_lineups_default_text_color)
        )

        findViewById<TextView>(R.id.opta__player_name_tv).setTextColor(nameTextColor)

        // Returns the TypedArray to the framework, so it must not be read after this.
        typedArray.recycle()
    }

    override fun setShirtNumber(shirtNumber: String) {
        findViewById<TextView>(R.id.opta__player_shirt_tv).text = shirtNumber
    }

    override fun setName(name: String) {
        // An empty formation name hides the label instead of leaving a blank line; a later
        // non-empty name makes it visible again.
        if (name.isEmpty()) {
            findViewById<TextView>(R.id.opta__player_name_tv).visibility = View.GONE
            return
        }

        with(findViewById<TextView>(R.id.opta__player_name_tv)) {
            visibility = View.VISIBLE
            text = name
        }
    }

    override fun setGoal() {
        findViewById<ImageView>(R.id.opta__player_goal_event).setVisibility(View.VISIBLE)
    }

    override fun setShirtNumberColor(color: Int) {
        // Light shirts get a grey number, dark shirts a white one
        val isWhite = ColorUtils.calculateLuminance(color) > 0.5

        if (isWhite) {
            findViewById<TextView>(R.id.opta__player_shirt_tv).setTextColor(Color.GRAY)
        } else {
            findViewById<TextView>(R.id.opta__player_shirt_tv).setTextColor(Color.WHITE)
        }
    }

    override fun setTintColor(color: Int) {
        findViewById<ImageView>(R.id.opta__player_shirt).tintPlayer(color)
    }

    override fun setSubOn() {}

    override fun setSubOff() {
        findViewById<ImageView>(R.id.opta__player_sub_off_event).visibility = View.VISIBLE
    }

    override fun setYellowCard() {
        with(findViewById<ImageView>(R.id.player__booking_event)) {
            setImageResource(R.drawable.opta__lineups_yellow_card_icon)
            visibility = View.VISIBLE
        }
    }

    override fun setRedCard() {
        with(findViewById<ImageView>(R.id.player__booking_event)) {
            setImageResource(R.drawable.opta__lineups_red_card_icon)
            visibility = View.VISIBLE
        }
    }

    override fun setCaptain() {
        findViewById<TextView>(R.id.opta__captain_tv).visibility = View.VISIBLE
    }

    /**
     * Returns a resolved colour int, not a resource id; a null teamId skips the team lookup, so
     * with playsHome false the result is the away tint.
     */
    override fun getTintColor(teamId: String?, playsHome: Boolean): Int {
        val default = if (playsHome) {
            R.color.ic_opta_match_lineups_player_home_tint_colour
        } else {
            R.color.ic_opta_match_lineups_player_away_tint_colour
        }
        // The team's primary colour wins; otherwise the home/away default tint is used
        teamId?.let {
            val team = Team.fromId(it)
            val color = team?.primaryColor
            if (color != null) {
                return color
            } else {
                return ContextCompat.getColor(context, default)
            }
        }
        return ContextCompat.getColor(context, default)
    }

    override fun setup(player: Player) {
        // Resets the markers so icons from a player bound earlier to this view don't persist; the
        // presenter re-shows only the ones that apply.
        findViewById<ImageView>(R.id.player__booking_event).visibility = View.GONE
        findViewById<ImageView>(R.id.opta__player_sub_off_event).visibility = View.GONE
        findViewById<ImageView>(R.id.opta__player_goal_event).visibility = View.GONE
        findViewById<TextView>(R.id.opta__captain_tv).visibility = View.GONE

        setOnClickListener { onPlayerClicked?.invoke(player) }

        // Loads the plain shirt drawable; its team colour comes from the colour filter set by
        // setTintColor.
        ICNetwork.imageLoader.load(R.drawable.opta__shirt)
                .into(findViewById<ImageView>(R.id.opta__player_shirt), null)

        // Must run after the resets above, or they would hide the markers the presenter shows.
        presenter.setPlayer(player)
    }
}
