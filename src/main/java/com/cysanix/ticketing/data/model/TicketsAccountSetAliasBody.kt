/*
 * Request body holding the new alias for a linked account.
 */
package com.cysanix.ticketing.data.model

class TicketsAccountSetAliasBody(var alias: String)
