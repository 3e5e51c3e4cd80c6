/*
 * Displays a football pitch with the home and away lineups placed on it. On construction it
 * inflates the pitch layout and loads the pitch image. setup hands the team data to a lazily
 * created presenter. setHomeFormation and setAwayFormation each inflate a formation layout into
 * their stub and fill it through the LineupsPitchViewExtension setter chosen by formation id.
 * updateFormation then shows one side and hides the other.
 */
package com.cysanix.opta.football.match.lineup.main.custom.pitch

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.lineup.data.LineupsPitchRepository

class LineupsPitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ILineupsPitchView {
    /**
     * Both views stay null until their stub is inflated; updateFormation skips a side that is
     * still null.
     */
    private var homeFormationView: View? = null
    private var awayFormationView: View? = null

    /**
     * Built lazily on the first setup call, so the presenter receives a fully constructed view.
     */
    private val presenter by lazy { LineupsPitchPresenter(this, LineupsPitchRepository()) }

    init {
        inflate(context, R.layout.opta__layout_pitch_view, this)

        val creator = ICNetwork.imageLoader.load(R.drawable.opta__pitch)
        // The low-resolution pitch drawable is set as the placeholder before into(), so it shows
        // until the full pitch has loaded.
        creator.placeholder(R.drawable.opta__pitch_lowres)
        creator.into(findViewById<ImageView>(R.id.opta__pitch_iv), null)
    }

    /**
     * Picks the setter by exact id, e.g. "442" calls set442. A null or unlisted id such as "4-4-2"
     * matches no branch, so the inflated layout keeps its defaults and no players are placed.
     */
    private fun setFormation(formationView: View, formation: String?, players: List<Player>) {
        with(LineupsPitchViewExtension) {
            when (formation) {
                "4411" -> set4411(formationView, players)
                "433" -> set433(formationView, players)
                "343" -> set343(formationView, players)
                "442" -> set442(formationView, players)
                "451" -> set451(formationView, players)
                "541" -> set541(formationView, players)
                "4141" -> set4141(formationView, players)
                "4231" -> set4231(formationView, players)
                "352" -> set352(formationView, players)
                "532" -> set532(formationView, players)
                "4321" -> set4321(formationView, players)
                "3421" -> set3421(formationView, players)
                "3511" -> set3511(formationView, players)
                "4222" -> set4222(formationView, players)
                "4312" -> set4312(formationView, players)
                "3331" -> set3331(formationView, players)
                "41212" -> set41212(formationView, players)
                "4240" -> set4240(formationView, players)
                "4132" -> set4132(formationView, players)
                "3412" -> set3412(formationView, players)
                "3142" -> set3142(formationView, players)
                "3241" -> set3241(formationView, players)
                "343d" -> set343d(formationView, players)
            }
        }
    }

    override fun setHomeFormation(
        @LayoutRes formationLayoutRes: Int,
        formationId: String?,
        players: List<Player>
    ) {
        // layoutResource must be set before inflate(). Inflating replaces the stub in the
        // hierarchy, so a second call finds no stub and this method can run only once per view.
        val stub = findViewById<ViewStub>(R.id.opta__home_formation_stub)
        stub.layoutResource = formationLayoutRes
        homeFormationView = stub.inflate()

        // The non-null assertion holds because inflate() returns the view it just inflated.
        setFormation(homeFormationView!!, formationId, players)
    }

    override fun setAwayFormation(
        @LayoutRes formationLayoutRes: Int,
        formationId: String?,
        players: List<Player>
    ) {
        val stub = findViewById<ViewStub>(R.id.opta__away_formation_stub)
        stub.layoutResource = formationLayoutRes
        awayFormationView = stub.inflate()

        setFormation(awayFormationView!!, formationId, players)
    }

    override fun setup(
        home: String?,
        homePlayers: List<Player>,
        away: String?,
        awayPlayers: List<Player>
    ) {
        presenter.setup(home, homePlayers, away, awayPlayers)
    }

    // Shows either the home or the away formation, hiding the other one.
    override fun updateFormation(isHome: Boolean) {
        // INVISIBLE, rather than GONE, keeps the hidden formation in the layout.
        homeFormationView?.visibility = if (isHome) View.VISIBLE else View.INVISIBLE
        awayFormationView?.visibility = if (isHome) View.INVISIBLE else View.VISIBLE
    }
}
