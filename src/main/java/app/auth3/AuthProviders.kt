package app.auth3

import app.platform.StreamingPlatform
import io.reactivex.subjects.BehaviorSubject

object AuthProviders {

    val loggedInSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    lateinit var defaultProvider: StreamingPlatform

    lateinit var providers: Map<StreamingPlatform, AuthSessionStore>

    fun createSessionStore(provider: StreamingPlatform = AuthProviders.defaultProvider) : AuthSessionStore {
        return providers.getValue(provider)
    }
}
