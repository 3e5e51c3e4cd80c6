/*
 * Builds either the membership list or the membership detail view model, chosen by which
 * constructor made the factory. Each constructor stores one data source and sets type. create then
 * returns a MembershipsViewModel for MEMBERSHIP_LIST and a MembershipDetailViewModel otherwise,
 * cast to the requested T.
 */
package app.ralberel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import membership.MembershipDetailViewModel
import app.ticketing.datasource.MembershipDataSource
import app.ticketing.datasource.NfcDataSource

class MembershipsViewModelFactory : ViewModelProvider.Factory {

    /**
     * Only the source passed to the chosen constructor is initialised; the other stays unset.
     */
    private lateinit var membershipDataSource: MembershipDataSource
    private lateinit var nfcDataSource: NfcDataSource
    private var type = MEMBERSHIP_LIST

    constructor(membershipDataSource: MembershipDataSource) {
        this.membershipDataSource = membershipDataSource
        this.type = MEMBERSHIP_LIST
    }

    constructor(nfcDataSource: NfcDataSource) {
        this.nfcDataSource = nfcDataSource
        this.type = MEMBERSHIP_DETIAL
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The branch comes only from type; modelClass is not checked before the cast.
        return when (type) {
            MEMBERSHIP_LIST ->
                MembershipsViewModel(membershipDataSource)
            else ->
                MembershipDetailViewModel(nfcDataSource)
        } as T
    }

    companion object {
        const val MEMBERSHIP_LIST = 0
        const val MEMBERSHIP_DETIAL = 1
    }
}
