/*
 * Acts as the entry point and service locator for the match feature. `init` stores the Application
 * and sets up `AppContainer` and `AuthConfig`. Every other member reads `app`, so `init` must run
 * before any of them. Team override IDs and font are read from resources once, on first use.
 * `Injection` builds a `MatchService` from a base URL and the shared Opta client, then wraps it in
 * repositories and the `GarreMexViewModelFactory` with IO and main-thread schedulers.
 */
package com.cysanix.opta.football.match

import android.annotation.SuppressLint
import android.app.Application
import android.content.res.Resources
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import app.auth2.AuthConfig
import app.auth2.DeviceLanguageSource
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.match.main.data.CurrentMatchRepository
import com.cysanix.opta.football.match.main.data.FootballMatchRepository
import com.cysanix.opta.football.match.main.data.MatchRepository
import com.cysanix.opta.football.match.main.ui.master.GarreMexFragment
import com.cysanix.opta.football.match.main.ui.master.GarreMexViewModelFactory
import com.cysanix.tracker.core.TrackingBroadcaster
import app.di.AppContainer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.ErrorLogger
import app.tracking2.TrackingHub

object ICMatch {

    /**
     * Lateinit: reading it before `init` throws `UninitializedPropertyAccessException`.
     */
    internal lateinit var app: Application

    internal val teamOverrideIds: Array<String> by lazy {
        getOverrideIds()
    }

    internal val teamOverrideFont: Typeface? by lazy {
        getOverrideFont()
    }

    /**
     * A missing font resource is logged and turned into null, so callers just skip the custom
     * typeface.
     */
    private fun getOverrideFont(): Typeface? {
        return try {
            ResourcesCompat.getFont(app, R.font.ic_opta_match_override_font_path)
        } catch (exception: Resources.NotFoundException) {
            ErrorLogger.log(exception)
            null
        }
    }

    /**
     * An empty array means no team ID ever matches, so no override style is applied.
     */
    private fun getOverrideIds(): Array<String> {
        return try {
            app.resources.getStringArray(R.array.ic_opta_match_override_ids)
        } catch (exception: Resources.NotFoundException) {
            ErrorLogger.log(exception)
            emptyArray()
        }
    }

    object Injection {
        /**
         * Copied once when `Injection` is first touched, so touching `Injection` before `init`
         * fails at object initialization.
         */
        private val app: Application = ICMatch.app

        private fun provideIoScheduler(): Scheduler = Schedulers.io()
        private fun provideUiScheduler() = AndroidSchedulers.mainThread()

        fun provideTrackingBroadcaster(): TrackingBroadcaster =
            TrackingHub.broadcaster

        private fun provideMotmRepository(): MotmRepository =
            AppContainer.motmRepository

        /**
         * A new service is requested each time a repository below is built.
         */
        internal fun provideMatchService(): MatchService =
            ICNetwork.getService(
                app.getString(R.string.match_service_base_url),
                MatchService::class.java,
                ICOptaFootballLegacy.optaClient
            )

        private fun provideMatchRepository(): MatchRepository =
            MatchRepository(provideMatchService())

        internal fun provideFootballMatchRepository(): FootballMatchRepository =
            FootballMatchRepository(provideMatchService())

        /**
         * Each call returns a new factory tied to `matchId`, with its own `MatchRepository`
         * instance.
         */
        fun provideGarreMexViewModelFactory(matchId: String): GarreMexViewModelFactory =
            GarreMexViewModelFactory(
                matchId,
                provideMatchRepository(),
                provideMotmRepository(),
                provideIoScheduler(),
                provideUiScheduler(),
                provideTrackingBroadcaster()
            )
    }

    /**
     * Built on first access and shared from then on.
     */
    val currentMatchRepository: CurrentMatchRepository by lazy {
        CurrentMatchRepository(Injection.provideMatchService())
    }

    val footballMatchRepository: FootballMatchRepository by lazy {
        Injection.provideFootballMatchRepository()
    }

    // Also configures the MOTM and fan score modules with the same application.
    fun init(app: Application, fsClientId: String, isDebugMode: Boolean) {
        // Set first, since every lazy property and `Injection` read it.
        this.app = app
        AppContainer.appContext = app
        AppContainer.clientId = fsClientId
        // Both containers are marked initialized.
        AppContainer.initialized = true
        AuthConfig.appContext = app
        // The auth client ID comes from a string resource, not from `fsClientId`.
        AuthConfig.clientId = app.getString(R.string.elratec_client_id)
        AuthConfig.languageSource = DeviceLanguageSource()
        AuthConfig.initialized = true
        AuthConfig.enabled = true
    }

    @SuppressLint("RestrictedApi")
    fun getMatch(
        supportedTabs: List<ICMatchTab>,
        matchId: String
    ): GarreMexFragment {
        return GarreMexFragment.newInstance(matchId, supportedTabs)
    }
}
