package app.auth5

import io.reactivex.functions.Consumer
import retrofit2.HttpException

/**
 * Logs out on an HttpException with code 401; all other throwables are ignored.
 */
class LogoutOnUnauthorizedConsumer(private val auth: AuthRepository) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        if (t is HttpException && t.code() == 401) {
            auth.logout()
        }
    }
}
