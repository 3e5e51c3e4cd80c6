/*
 * Maps a motm response holding a single, possibly null answer to that answer's id in NonBlankText.
 */
package app.zenralor.vote

import app.zenralor.NonBlankText
import com.cysanix.fs.motm.data.motm.network.model.MotmAnswerNetworkModel
import com.cysanix.fs.motm.data.motm.network.model.MotmResponse
import io.reactivex.functions.Function

class MotmAnswerIdMapper : Function<MotmResponse<MotmAnswerNetworkModel?>, NonBlankText> {

    companion object {
        val instance: MotmAnswerIdMapper by lazy {
            MotmAnswerIdMapper()
        }

    }

    override fun apply(motmResponse: MotmResponse<MotmAnswerNetworkModel?>): NonBlankText {
        // A null data value passes null to NonBlankText, as the list mapper does for an empty
        // list.
        return NonBlankText(motmResponse.data?.answerId)
    }
}
