/*
 * Shows a vertical list of poll options, read once from the fragment arguments, and sends taps
 * back to a callback supplied by the host. onCreate copies the ARG_OPTIONS parcelable list into
 * options. onViewCreated attaches an OptionsAdapter, which binds each OptionState as a pre-vote,
 * post-vote or results row. In pre-vote and post-vote rows, a tap passes the option's index
 * through a click listener and RowClickBridge to callback.onOptionSelected; results rows take no
 * taps. callback is lateinit, so it must be assigned before the first tap reaches it.
 */
package motm.poll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.network.core.ICNetwork
import uk.co.tallevel.fli.palace.R

class MotmOptionsFragment : Fragment() {

  /**
   * Empty until onCreate runs. The inner adapter reads this field directly on every count and
   * bind.
   */
  private var options: List<OptionState> = emptyList()
  /**
   * Reading this before it is assigned throws UninitializedPropertyAccessException; RowClickBridge
   * reads it on every tap.
   */
  lateinit var callback: OptionSelectCallback

  interface OptionSelectCallback {
    fun onOptionSelected(index: Int)
  }

  /** The form MotmOptionsActivity implements (`onVote`): a tapped row's option id. */
  interface Callback : OptionSelectCallback {
    fun onVote(position: Int)

    /**
     * Forwards the index unchanged, so a host that implements Callback only has to provide onVote.
     */
    override fun onOptionSelected(index: Int) = onVote(index)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // If the arguments are missing, or the key is absent, options falls back to an empty list and
    // no rows are shown.
    this.options = arguments?.getParcelableArrayList<OptionState>(
        "ARG_OPTIONS"
    )
        ?.toList() ?: emptyList()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_motm_options, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // requireView can't fail here, because onViewCreated runs only after onCreateView has returned
    // the inflated layout.
    with(requireView().findViewById<RecyclerView>(R.id.single_team_options_list)) {
      layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
      adapter = OptionsAdapter()
    }
  }

  inner class OptionsAdapter : RecyclerView.Adapter<OptionViewHolder>() {

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(
      holder: OptionViewHolder,
      position: Int
    ) {
      val state = options[position]

      with(holder.optionView) {

        // A new RowClickBridge is created for each bind and tied to this holder; it receives taps
        // from the click listeners set below.
        val listener = RowClickBridge(holder)

        // The image is loaded before the state branch, so rows in every state show the option's
        // image.
        val imageLoader = ICNetwork.imageLoader.load(state.imageUrl())
        imageLoader.into(
            (findCachedView(R.id.player_image) as ImageView),
            null
        )
        // The PostVoteState and ResultsState branches bind the same views and differ only in their
        // click listener. Every branch sets both groups, because holders are reused across states.
        when (state) {
          is PreVoteState -> {
            (findCachedView(R.id.first_name_pre_vote) as TextView).text = state.firstName()
            (findCachedView(R.id.last_name_pre_vote) as TextView).text = state.lastName()
            (findCachedView(R.id.shirt_number) as TextView).text = state.shirtNumber
            (findCachedView(R.id.position) as TextView).text = state.position

            setOnClickListener(
                PreVoteClickListener(
                    listener,
                    state
                )
            )

            (findCachedView(R.id.pre_vote) as Group).visibility = View.VISIBLE
            (findCachedView(R.id.post_vote) as Group).visibility = View.GONE
          }
          is PostVoteState -> {
            (findCachedView(R.id.first_name_post_vote) as TextView).text = state.firstName()
            (findCachedView(R.id.last_name_post_vote) as TextView).text = state.lastName()
            (findCachedView(R.id.vote_percentage_bar) as ProgressBar).progress =
                state.percentage
            (findCachedView(R.id.vote_percentage_text) as TextView).text =
                context.getString(R.string.elratec_motm_ui__vote_percentage, state.percentage)
            (findCachedView(R.id.total_votes) as TextView).text = resources.getQuantityString(
                R.plurals.elratec_motm_ui__total_votes, state.voteCount, state.voteCount
            )
            (findCachedView(R.id.shirt_number) as TextView).visibility = View.GONE
            (findCachedView(R.id.position) as TextView).visibility = View.GONE

            setOnClickListener(
                PostVoteClickListener(
                    listener,
                    state
                )
            )

            // true swaps in the selected background and raises the image by 1dp; false restores
            // both.
            setSelectedState(state.isSelected)

            (findCachedView(R.id.post_vote) as Group).visibility = View.VISIBLE
            (findCachedView(R.id.pre_vote) as Group).visibility = View.GONE

          }
          is ResultsState -> {
            (findCachedView(R.id.first_name_post_vote) as TextView).text = state.firstName()
            (findCachedView(R.id.last_name_post_vote) as TextView).text = state.lastName()
            (findCachedView(R.id.vote_percentage_bar) as ProgressBar).progress =
                state.percentage
            (findCachedView(R.id.vote_percentage_text) as TextView).text =
                context.getString(R.string.elratec_motm_ui__vote_percentage, state.percentage)
            (findCachedView(R.id.total_votes) as TextView).text = resources.getQuantityString(
                R.plurals.elratec_motm_ui__total_votes, state.voteCount, state.voteCount
            )
            (findCachedView(R.id.shirt_number) as TextView).visibility = View.GONE
            (findCachedView(R.id.position) as TextView).visibility = View.GONE

            // Removing the listener makes results rows ignore taps. It also drops any listener a
            // reused holder had from an earlier pre-vote or post-vote bind.
            setOnClickListener(null)

            setSelectedState(state.isSelected)

            (findCachedView(R.id.post_vote) as Group).visibility = View.VISIBLE
            (findCachedView(R.id.pre_vote) as Group).visibility = View.GONE

          }
        }
      }

    }

    override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
    ): OptionViewHolder {
      // The row is built in code rather than inflated here; OptionRowView inflates its own layout
      // in init.
      return OptionViewHolder(OptionRowView(parent.context))
    }
  }

  inner class OptionViewHolder(val optionView: OptionRowView) :
      RecyclerView.ViewHolder(optionView) {

    /**
     * Exposes the enclosing fragment so that RowClickBridge can reach callback from a holder.
     */
    val parent: MotmOptionsFragment
      get() = this@MotmOptionsFragment
  }
}
