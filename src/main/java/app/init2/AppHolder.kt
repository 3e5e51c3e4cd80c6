/*
 * Lazily wires a shared authentication repository into AuthConfig the first time it is accessed.
 */
package app.init2

import android.content.Context
import app.auth2.AuthConfig
import app.auth2.AuthRepository
import app.authapi.AuthApi
import com.cysanix.network.core.ICNetwork

object AppHolder {
    private lateinit var appContext: Context

    /**
     * Reading lazyInstance.value runs this block only once, reads the lateinit appContext, and
     * yields AppHolder itself as the value.
     */
    val lazyInstance = lazy {
        AuthConfig.authRepository = AuthRepository(
            AuthApi.create(),
            ICNetwork,
            appContext)

        AppHolder
    }
}
