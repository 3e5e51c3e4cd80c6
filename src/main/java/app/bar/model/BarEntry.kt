/*
 * Mutable holder pairing a bar model type with its payload; both start null.
 */
package app.bar.model

import com.cysanix.fs.bar.core.network.model.BarModel
import payload.BarPayload

class BarEntry {
    var type: BarModel.Type? = null
    var payload: BarPayload? = null
}
