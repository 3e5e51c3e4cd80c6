package app.ticketing

import app.auth2.AuthConfig
import com.cysanix.ticketing.data.network.TicketsWalletService
import io.reactivex.Single

class TicketsWalletRepository(val ticketsWalletService: TicketsWalletService) {
    fun getAuthToken2(): Single<String?> {
        // The token comes from the global AuthConfig repository, not from the injected service.
        return AuthConfig.getAuthRepository().authToken.toSingle()
    }
}
