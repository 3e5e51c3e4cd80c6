package app.zenralor.vote

import app.di.AppContainer
import com.cysanix.fs.motm.data.motm.MotmRepository
import reactive.Function

class MotmAnswerFetcher(
    private val repository: MotmRepository,
    private val motmId: String
) : Function<String, Any> {
    /**
     * The token comes first, and the result is the answer request mapped to the first answer id,
     * typed as Any.
     */
    override fun apply(token: String): Any {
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
