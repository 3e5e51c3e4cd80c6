/*
 * Gives a source's sourceSystemId, or an empty string when it is null.
 */
package bridge.source

import com.cysanix.bridge.core.domain.models.BridgeSource

object SourceSystemIdMapper : (BridgeSource) -> String {

    override fun invoke(source: BridgeSource): String {
        return source.sourceSystemId.orEmpty()
    }
}
