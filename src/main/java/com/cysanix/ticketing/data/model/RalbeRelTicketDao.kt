/*
 * Implemented by the nested Dao in RalbeRelTicketDatabase_Impl; getTickets returns every stored
 * row, with no ordering clause.
 */
package com.cysanix.ticketing.data.model

/**
 * The stored tickets. Both calls block, so they run off the main thread.
 */
interface RalbeRelTicketDao {
    fun getTickets(): List<RalbeRelSingleTicketData>

    /**
     * Stores the ticket, replacing a stored one with the same id.
     */
    fun insert(ticket: RalbeRelSingleTicketData)
}
