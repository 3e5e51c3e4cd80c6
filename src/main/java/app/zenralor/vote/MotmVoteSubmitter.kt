/*
 * Submits a vote for one option of one motm id, using a token supplied at apply time, and yields
 * the answer id from the response.
 */
package app.zenralor.vote

import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.fs.motm.data.motm.network.model.VoteRequestBody
import app.zenralor.NonBlankText
import io.reactivex.Single
import io.reactivex.functions.Function

class MotmVoteSubmitter(
    private val repository: MotmRepository,
    private val motmId: String,
    private val optionId: Int
) : Function<String, Single<NonBlankText>> {
    /**
     * As an Rx Function of the token, it fits Single.flatMap after a token-producing step. The
     * call runs on the repository's subscribe scheduler, and results arrive on its observe
     * scheduler.
     */
    override fun apply(token: String): Single<NonBlankText> {
        return repository.motmService.submitMotmVote(
            token,
            motmId,
            VoteRequestBody(optionId)
        )
            .subscribeOn(repository.subscribeScheduler)
            .observeOn(repository.observeScheduler)
            .map(MotmAnswerIdMapper.instance)
    }
}
