/*
 * Custom RelativeLayout that inflates the score layout, colours its children from XML attributes,
 * and serves as the View side of the score contract. Callers hand it a Match through setMatch. The
 * presenter then calls back into the setters, which write into the inflated child views. Inflation
 * runs in init, so the child views exist before any setter can be reached.
 */
package com.cysanix.opta.football.match.score

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.applyOverrideStyleIfApplicable
import kotlinx.android.synthetic.main.opta__score.view.*

class ScoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle), ScoreContract.View  {

    private var match: Match? = null
    // Filled by splitting the comma-separated attribute without trimming, so "a, b" gives "a" and
    // " b". The list stays null when the attribute is absent.
    private var textStyleOverrideTeams: List<String>? = null
    private var textStyleOverrideFont: String? = null
    private var textStyleOverrideAllCaps: Boolean = false

    // Built on first access, which is the first setMatch call. It holds a reference back to this
    // view for its callbacks.
    private val presenter: ScoreContract.Presenter by lazy { ScorePresenter(this) }

    init {
        // Passing this as the root attaches the layout's children here. This must come before
        // customise, which colours those children.
        RelativeLayout.inflate(context, R.layout.opta__score, this)
        customise(context, attrs)
    }

    private fun customise(context: Context, attrs: AttributeSet?) {
        // Reads only the given attrs and theme; the defStyle constructor argument is not passed to
        // this lookup.
        with(context.theme.obtainStyledAttributes(attrs, R.styleable.ScoreView, 0, 0)) {
            // When the attributes are absent, the background defaults to white and the text and
            // progress colours default to black.
            val bgColor = getColor(R.styleable.ScoreView_backgroundColor, Color.WHITE)
            val textColor = getColor(R.styleable.ScoreView_textColor, Color.BLACK)
            val progressColor = getColor(R.styleable.ScoreView_progressColor, Color.BLACK)

            getString(R.styleable.ScoreView_textStyleOverrideTeams)?.let { textStyleOverrideTeams = it.split(",") }
            textStyleOverrideFont = getString(R.styleable.ScoreView_textStyleOverrideFont)
            textStyleOverrideAllCaps = getBoolean(R.styleable.ScoreView_textStyleOverrideAllCaps, false)

            setBackgroundColor(bgColor)
            opta__home_crest_layout.opta__team_tv.setTextColor(textColor)
            opta__away_crest_layout.opta__team_tv.setTextColor(textColor)
            opta__home_score_tv.setTextColor(textColor)
            opta__away_score_tv.setTextColor(textColor)
            opta__date_tv.setTextColor(textColor)
            opta__competition_tv.setTextColor(textColor)
            opta__time_tv.setTextColor(textColor)
            // SRC_ATOP tints the drawn pixels of the progress drawable with the chosen colour
            // while keeping their shape.
            opta__time_pb.progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP)

            // Releases the TypedArray once every value has been read into locals or fields; it
            // must not be read after this.
            recycle()
        }
    }

    override fun overrideStyleIfApplicable(teamId: String?, isHomeTeam: Boolean) {
        // Selects the home or away team-name TextView; whether and how it is restyled is decided
        // by the applyOverrideStyleIfApplicable extension.
        val teamTextView = if (isHomeTeam) opta__home_crest_layout.opta__team_tv else opta__away_crest_layout.opta__team_tv
        teamTextView.applyOverrideStyleIfApplicable(teamId)
    }

    override fun setAwayTeam(url: String?, name: String?, score: Int?) {
        // The URL may be null and is passed to the image loader unchanged.
        ICNetwork.imageLoader.load(url).into(opta__away_crest_layout.opta__crest_iv)
        opta__away_crest_layout.opta__team_tv.text = name ?: ""
        // A null score, as for a fixture, shows an empty text rather than "0".
        opta__away_score_tv.text = score?.toString() ?: ""
    }

    override fun setCompetition(competition: String) {
        opta__competition_tv.text = competition
    }

    override fun setDate(date: String) {
        opta__date_tv.text = date
    }

    override fun setHomeTeam(url: String?, name: String?, score: Int?) {
        ICNetwork.imageLoader.load(url).into(opta__home_crest_layout.opta__crest_iv)
        opta__home_crest_layout.opta__team_tv.text = name ?: ""
        opta__home_score_tv.text = score?.toString() ?: ""
    }

    // setMatch stores the match in this field and also passes it to the presenter, so this
    // getter returns the last match set.
    fun getMatch(): Match? {
        return match
    }
    fun setMatch(match: Match?) {
        // The field is stored before the presenter runs, so getMatch already returns the new match
        // during the presenter's callbacks.
        this.match = match
        presenter.onMatchSet(match)
    }

    override fun setProgress(minutesPlayed: Int) {
        // Visibility is only ever set to VISIBLE here. The progress value is the raw minute count,
        // for example 67 in the 67th minute.
        opta__time_pb.visibility = View.VISIBLE
        opta__time_pb.progress = minutesPlayed
    }

    override fun setTime(time: String) {
        // Receives exactly one label per setMatch call, such as "18:30", "45'", "HT" or "4 PEN 3".
        opta__time_tv.text = time
    }
}
