/*
 * Shows the MOTM options for one match as tabs, one page per group in the view model's
 * groupedPlayers, titled from summaryTexts. onCreate builds the view model and attaches its
 * observers. onResume loads the poll and the user's answer for the match id from the intent. Each
 * page's fragment reports taps through one shared callback that submits a vote. The view model's
 * loading flag guards both requests, and their subscriptions go into its disposables.
 */
package com.cysanix.fs.motm.ui.options

import app.analytics.events.ArticleTrackingData
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cysanix.tracker.core.ScreenTracker
import app.di.AppContainer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import poll.GroupedPlayersObserver
import poll.LoadStateObserver
import poll.LoadingObserver
import motm.poll.MotmPollViewModel
import motm.poll.MotmOptionsFragment as OptionsFragment
import motm.poll.PlayerTrackingConsumer
import poll.PollCombiner
import motm.poll.PollDetailsConsumer
import motm.poll.PollErrorConsumer
import poll.SelectedPlayerObserver
import motm.poll.VoteErrorConsumer
import motm.poll.ViewModelFactory
import app.tracking2.TrackingHub
import uk.co.tallevel.fli.palace.R
import app.zenralor.vote.MotmAnswerFetcher
import app.zenralor.vote.MotmVoteSubmitter

class MotmOptionsActivity : AppCompatActivity() {

    private lateinit var viewModel: MotmPollViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_motm_options)

        supportActionBar?.hide()

        // ViewModelProvider keeps the instance in viewModelStore, so after a configuration change
        // the same view model returns and the factory is not used again.
        viewModel = ViewModelProvider(
                viewModelStore,
                ViewModelFactory(
                        AppContainer.motmRepository,
                        Schedulers.io(),
                        AndroidSchedulers.mainThread(),
                        TrackingHub.broadcaster
                )
        )[MotmPollViewModel::class.java]
        // These observers follow this activity's lifecycle, so they get updates only while it is
        // active.
        viewModel.groupedPlayers.observe(this, GroupedPlayersObserver(this))
        viewModel.loading.observe(this, LoadingObserver(this))
        viewModel.loadState.observe(this, LoadStateObserver(this))
        viewModel.selectedPlayerId.observe(this, SelectedPlayerObserver(this))


        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        // getCount reads groupedPlayers each time it is called, so the pager has no pages until
        // that value is set.
        viewPager.adapter = OptionsPagerAdapter()

        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.setupWithViewPager(findViewById(R.id.view_pager))

        ScreenTracker(ArticleTrackingData("MOTM Results List"), lifecycle, this)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the poll is fetched again whenever the screen returns;
        // without the extra nothing is loaded.
        val matchId = intent.getStringExtra("EXTRA_MATCH_ID")
        matchId?.let {
            viewModel.matchId = it
            // Setting this before subscribing means any vote tapped while the poll loads is
            // dropped by the check in onVote, as long as the flag stays true.
            viewModel.loading.value = true
            // Loads the poll together with the user's existing answer for this match
            viewModel.disposables.add(
                    Single.zip(
                            viewModel.motmRepository.fetchMotmPoll(it),
                            viewModel.motmRepository.fetchAuth().flatMap(MotmAnswerFetcher(viewModel.motmRepository, it)),
                            PollCombiner
                    )
                            .subscribeOn(viewModel.ioScheduler)
                            .observeOn(viewModel.uiScheduler)
                            .subscribe(PollDetailsConsumer(viewModel), PollErrorConsumer(viewModel))
            )
        }
    }

    inner class OptionsPagerAdapter : FragmentPagerAdapter(supportFragmentManager) {
        // Votes are ignored while a request is already in progress
        private val voteCallback = object : OptionsFragment.Callback {
            override fun onVote(position: Int) {
                // A null loading value is not false, so votes are also dropped before loading has
                // ever been set.
                if (viewModel.loading.value == false) {
                    viewModel.loading.value = true
                    viewModel.disposables.add(
                            viewModel.motmRepository.fetchAuth()
                                    .flatMap(MotmVoteSubmitter(viewModel.motmRepository, viewModel.motmPoll.id, position))
                                    .subscribeOn(viewModel.ioScheduler)
                                    .observeOn(viewModel.uiScheduler)
                                    .subscribe(PlayerTrackingConsumer(viewModel, position), VoteErrorConsumer(viewModel))
                    )
                }
            }
        }

        /**
         * FragmentPagerAdapter reuses a fragment the fragment manager already holds, as after
         * recreation, without calling getItem, so the callback has to be set here as well.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            (item as? OptionsFragment)?.callback = voteCallback
            return item
        }

        override fun getCount(): Int {
            val groupedOptions = viewModel.groupedPlayers.value
            // No grouped players yet means zero pages.
            return groupedOptions?.size ?: 0
        }

        override fun getPageTitle(position: Int): CharSequence? {
            val summaryTexts = viewModel.summaryTexts.value
            summaryTexts?.let {
                // A missing entry, or no summaryTexts at all, gives an empty title.
                return it[position] ?: ""
            }
            return ""
        }

        override fun getItem(position: Int): Fragment {
            // This is only reached for positions below getCount, which is zero while
            // groupedPlayers is null.
            val options = viewModel.groupedPlayers.value!![position]
            val fragment = OptionsFragment()
            fragment.callback = voteCallback
            val arguments = Bundle()
            // The group is copied into an ArrayList, the type the bundle stores for lists of
            // Parcelable items.
            arguments.putParcelableArrayList("ARG_OPTIONS", ArrayList(options))
            fragment.arguments = arguments
            return fragment
        }

    }
}
