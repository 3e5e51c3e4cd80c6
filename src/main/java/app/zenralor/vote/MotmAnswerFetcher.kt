/*
 * Turns a token into a request for the answer stored for one motm id and this client, and yields
 * the first answer's id.
 */
package app.zenralor.vote

import app.di.AppContainer
import com.cysanix.fs.motm.data.motm.MotmRepository
import app.zenralor.NonBlankText
import io.reactivex.Single
import io.reactivex.functions.Function

class MotmAnswerFetcher(
    private val repository: MotmRepository,
    private val motmId: String
) : Function<String, Single<NonBlankText>> {
    override fun apply(token: String): Single<NonBlankText> {
        // clientId is read from AppContainer on each apply rather than captured at construction.
        // An empty answer list maps to NonBlankText(null).
        return repository.motmService.getMotmAnswer(
            token,
            motmId,
            AppContainer.clientId
        )
            .subscribeOn(repository.subscribeScheduler)
            .observeOn(repository.observeScheduler)
            .map(MotmAnswerIdListMapper.instance)
    }
}
