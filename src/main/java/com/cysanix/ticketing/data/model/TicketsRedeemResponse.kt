package com.cysanix.ticketing.data.model

/**
 * The answer to redeeming a transfer code (PUT transfers). Nothing reads its fields.
 */
class TicketsRedeemResponse
