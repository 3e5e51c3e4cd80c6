/*
 * Maps membership records to MembershipItems, leaving out season records. While the source is
 * loading and no list has arrived, it returns the fallback list instead.
 */
package app.ralberel

import domain.MembershipRecord
import resource.Resource
import resource.isLoading

class MembershipListMapper(private val source: Resource<List<MembershipRecord>>, private val fallbackList: List<MembershipItem>?): (List<MembershipRecord>?)->List<MembershipItem>? {
    override fun invoke(list: List<MembershipRecord>?): List<MembershipItem>? = if (source.isLoading() && list === null) {
        fallbackList
    } else {
        list?.filter { !it.season }?.map {
            MembershipItem(it.id, it.name, it.year, it.loyaltyPoints, it.memberId, it.cardNumber, it.season, it.barcode)
        }
    }
}
