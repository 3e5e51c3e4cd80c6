/*
 * A SealedEvent carrying one MembershipItem, which may be null.
 */
package app.events

import app.ralberel.MembershipItem

class MembershipEvent(val article: MembershipItem?) : SealedEvent()
