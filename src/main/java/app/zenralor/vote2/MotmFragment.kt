/*
 * Hosts the MOTM poll screen. onCreate builds MotmViewModel and attaches four LiveData observers
 * that redraw the banners, the countdown and the pre- and post-vote views. Each resume requests
 * the banners and the poll for the match id in the arguments. Voting happens in
 * MotmOptionsActivity, which is started for a result, and observers and listeners in this package
 * call back through openVoteOptions and viewModel.
 */
package app.zenralor.vote2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.analytics.events.ArticleTrackingData
import app.banner.BannerMapper
import app.di.AppContainer
import app.tracking2.TrackingHub
import app.ui.support.ShareHelper
import com.cysanix.fs.motm.ui.options.MotmOptionsActivity
import com.cysanix.tracker.core.ScreenTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import uk.co.tallevel.fli.palace.R

class MotmFragment : Fragment() {

    /**
     * Set in onCreate. onActivityResult, the observers and PostVoteCallback all read it, so none
     * of them may run before onCreate.
     */
    lateinit var viewModel: MotmViewModel

    fun openVoteOptions() {
        val context = requireContext()
        // If there are no arguments or the key is missing, an empty match id is passed to the
        // options screen.
        val args = arguments?.getString(ARG_MATCH_ID) ?: ""
        val intent = Intent(context, MotmOptionsActivity::class.java).apply {
            putExtra(EXTRA_MATCH_ID, args)
        }
        startActivityForResult(intent, REQUEST_CODE_VOTE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful vote result is handled here; anything else goes to the default
        // handling. The extra holds the voted option id (a missing one yields -1, null data null),
        // which the reload in onResume shows as the selection.
        if (requestCode == REQUEST_CODE_VOTE && resultCode == Activity.RESULT_OK) {
            viewModel.selectedId = data?.getIntExtra(EXTRA_MATCH_ID, -1)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProviders keeps the view model across configuration changes, so the factory's
        // repositories, share helper and schedulers are used only when no instance exists yet.
        viewModel = ViewModelProviders.of(
            this, MotmViewModelFactory(
                bannerRepository = AppContainer.bannerRepository.value,
                motmRepository = AppContainer.motmRepository,
                shareHelper = ShareHelper(requireContext(), TrackingHub.broadcaster),
                subscribeScheduler = Schedulers.io(),
                observeScheduler = AndroidSchedulers.mainThread()
            )
        ).get(MotmViewModel::class.java)

        // The observers use the fragment as lifecycle owner, so values reach them only once it is
        // started, which is after onViewCreated; this is why they can call requireView().
        viewModel.loading.observe(this, PreVoteVisibilityObserver(this))
        viewModel.voteState.observe(this, BannerObserver(this))
        viewModel.result.observe(this, PostVoteObserver(this))
        viewModel.countdownMinutes.observe(this, CountdownObserver(this))

        ScreenTracker(
            ArticleTrackingData(name = "MOTM Selection"),
            lifecycle,
            activity
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_motm_widget, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume. Banners are fetched on the view model's subscribe scheduler and
        // mapped to a LabelSet. The result is delivered on the observe scheduler into voteState,
        // where BannerObserver applies it, and failures are only logged.
        viewModel.bannerRepository.bannerService.getBanners("${AppContainer.clientId}.json")
            .map(BannerMapper)
            .subscribeOn(viewModel.subscribeScheduler)
            .observeOn(viewModel.observeScheduler)
            .subscribe(ViewModelStateConsumer(viewModel), ErrorLogger)

        // Skipped when the fragment has no arguments; if arguments exist but hold no match id, an
        // empty id is requested.
        if (arguments != null) {
            viewModel.getMotmPoll(arguments?.getString(ARG_MATCH_ID) ?: "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // INVISIBLE rather than GONE keeps the logo's space in the layout while AppContainer is
        // not initialized.
        requireView().findViewById<ImageView>(R.id.powered_by_elratec).visibility =
            if (AppContainer.initialized) View.VISIBLE else View.INVISIBLE

        requireView().findViewById<Button>(R.id.vote_now_button).setOnClickListener {
            openVoteOptions()
        }
    }

    companion object {
        private const val ARG_MATCH_ID = "ARG_MATCH_ID"
        private const val EXTRA_MATCH_ID = "EXTRA_MATCH_ID"
        /**
         * Compared in onActivityResult to recognise the result of openVoteOptions.
         */
        private const val REQUEST_CODE_VOTE = 7654
    }
}
