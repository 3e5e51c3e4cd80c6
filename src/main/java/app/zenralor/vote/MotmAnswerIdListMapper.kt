/*
 * Reduces a motm response whose data is a list of answers to the first answer's id, wrapped in
 * NonBlankText.
 */
package app.zenralor.vote

import app.zenralor.NonBlankText
import com.cysanix.fs.motm.data.motm.network.model.MotmAnswerNetworkModel
import com.cysanix.fs.motm.data.motm.network.model.MotmResponse
import io.reactivex.functions.Function

class MotmAnswerIdListMapper : Function<MotmResponse<List<MotmAnswerNetworkModel?>>, NonBlankText> {

    companion object {
        /**
         * A single lazily created instance that MotmAnswerFetcher reuses for every request.
         */
        val instance: MotmAnswerIdListMapper by lazy {
            MotmAnswerIdListMapper()
        }

    }

    override fun apply(motmResponse: MotmResponse<List<MotmAnswerNetworkModel?>>): NonBlankText {
        // Only element 0 is read. An empty list or a null first element both pass null to
        // NonBlankText.
        return if (motmResponse.data.isEmpty()) {
            NonBlankText(null)
        } else {
            NonBlankText(motmResponse.data[0]?.answerId)
        }
    }
}
