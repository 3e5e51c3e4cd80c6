/*
 * Keeps a global map from each streaming platform to its session store and looks up stores by
 * platform, falling back to defaultProvider. Both lateinit properties must be assigned before any
 * lookup. loggedInSubject starts as false and replays its latest value to each new subscriber.
 */
package app.auth3

import app.platform.StreamingPlatform
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject

object AuthProviders {

    val loggedInSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    lateinit var defaultProvider: StreamingPlatform

    lateinit var providers: Map<StreamingPlatform, AuthSessionStore>

    fun createSessionStore(provider: StreamingPlatform = AuthProviders.defaultProvider) : AuthSessionStore {
        // getValue throws NoSuchElementException when the platform has no store in the map.
        return providers.getValue(provider)
    }

    /** The logout of a provider's session store (TicketingSdk's default logout handler). */
    fun provider(provider: StreamingPlatform): Completable = createSessionStore(provider).logout()

    /** The session store of a provider, as the ticketing onboarding asks for it (refreshSession, linkAccounts). */
    fun getAuthRepository(provider: StreamingPlatform): AuthSessionStore = createSessionStore(provider)
}
