package app.init

import app.auth.AuthProviders
import com.revenuecat.purchases.Purchases
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

object ResetPurchasesFactory : () -> Completable {
    override fun invoke(): Completable {
        // Purchases state is reset immediately on invoke, even if the returned Completable is
        // never subscribed.
        Purchases.sharedInstance.reset()
        // Logout runs lazily, once the returned Completable is subscribed
        return rxCompletable {
            AuthProviders.instance.getProvider().logout()
        }
    }
}
