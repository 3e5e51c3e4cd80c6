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

/**
 * Pitch view showing one team's formation at a time, with player positions filled from formation
 * ids the presenter passes through the view interface.
 */
class LineupsPitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ILineupsPitchView {
    private var homeFormationView: View? = null
    private var awayFormationView: View? = null

    /**
     * Lazy, so the presenter is built on first use in setup() rather than during view
     * construction.
     */
    private val presenter by lazy { LineupsPitchPresenter(this, LineupsPitchRepository()) }

    init {
        // The pitch layout must be inflated first: the image view and both formation stubs looked
        // up later come from it.
        inflate(context, R.layout.opta__layout_pitch_view, this)

        val creator = ICNetwork.imageLoader.load(R.drawable.opta__pitch)
        // The low-resolution pitch drawable is passed to the loader's d() before into(), so it is
        // registered before the load starts.
        creator.d(R.drawable.opta__pitch_lowres)
        creator.into(findViewById<ImageView>(R.id.opta__pitch_iv), null)
    }

    private fun setFormation(formationView: View, formation: String?, players: List<Player>) {
        with(LineupsPitchViewExtension) {
            // An unmatched or null formation id falls through with no branch, leaving the inflated
            // layout without player data.
            when (formation) {
                "4411" -> formationView.set4411(players)
                "433" -> formationView.set433(players)
                "343" -> formationView.set343(players)
                "442" -> formationView.set442(players)
                "451" -> formationView.set451(players)
                "541" -> formationView.set541(players)
                "4141" -> formationView.set4141(players)
                "4231" -> formationView.set4231(players)
                "352" -> formationView.set352(players)
                "532" -> formationView.set532(players)
                "4321" -> formationView.set4321(players)
                "3421" -> formationView.set3421(players)
                "3511" -> formationView.set3511(players)
                "4222" -> formationView.set4222(players)
                "4312" -> formationView.set4312(players)
                "3331" -> formationView.set3331(players)
                "41212" -> formationView.set41212(players)
                "4240" -> formationView.set4240(players)
                "4132" -> formationView.set4132(players)
                "3412" -> formationView.set3412(players)
                "3142" -> formationView.set3142(players)
                "3241" -> formationView.set3241(players)
                "343d" -> formationView.set343d(players)
            }
        }
    }

    override fun setHomeFormation(
        @LayoutRes formationLayoutRes: Int,
        formationId: String?,
        players: List<Player>
    ) {
        val stub = findViewById<ViewStub>(R.id.opta__home_formation_stub)
        stub.layoutResource = formationLayoutRes
        // ViewStub.inflate() replaces the stub with the inflated layout and removes the stub from
        // the hierarchy, so a second call finds no stub and findViewById returns null; each side
        // can be inflated only once.
        homeFormationView = stub.inflate()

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
        // INVISIBLE rather than GONE keeps the hidden formation's layout space, so toggling does
        // not shift the pitch; before a formation is inflated the safe call leaves that side
        // untouched.
        homeFormationView?.visibility = if (isHome) View.VISIBLE else View.INVISIBLE
        awayFormationView?.visibility = if (isHome) View.INVISIBLE else View.VISIBLE
    }
}
