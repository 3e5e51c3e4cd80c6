/*
 * Declares storage for outcomes: saving, caching, updating and removing them, keeping unique
 * outcome ids, pairing notification ids with outcome ids, and filtering a list by notification id.
 */
package app.outcomes

import com.onesignal.p3_2
import fa.a_2
import app.outcomes.b_2

interface OutcomeStore {
    fun saveUniqueOutcomeIds(uniqueIds: Set<String>)
    fun updateOutcome(outcome: b_2)
    fun addCachedOutcome(outcome: b_2)
    fun removeCachedOutcome(outcome: b_2)
    fun getUniqueOutcomeIds(): Set<String>
    fun saveOutcomeIdPair(notificationId: String, outcomeId: String)
    fun getOutcomes(): List<b_2>
    fun filterOutcomes(notificationId: String, outcomes: List<a_2>): List<a_2>
    fun saveOutcome(notificationId: String, weight: Int, outcome: b_2, response: p3_2?)
}
