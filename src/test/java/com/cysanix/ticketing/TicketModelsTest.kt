/*
 * Follows wallet tickets from JSON, into the database and across a Parcel. A MockWebServer serves
 * one response to the TicketsWalletService that ICNetwork builds, and the test checks both the
 * request and the parsed fields. It then stores the tickets through the DAO and reads them back,
 * and finally wraps them in an event and checks that they survive a Parcel round trip. The server
 * is shut down after each test.
 */
package com.cysanix.ticketing

import android.app.Application
import android.os.Parcel
import com.cysanix.network.core.ICNetwork
import com.cysanix.ticketing.data.model.RalbeRelEventData
import com.cysanix.ticketing.data.model.RalbeRelSingleTicketData
import com.cysanix.ticketing.data.model.RalbeRelTicketDatabase
import com.cysanix.ticketing.data.network.TicketsWalletService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TicketModelsTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * t1 carries every optional field. t2 has only a barcode, the season-ticket flag and a year,
     * so it shows what absent fields become.
     */
    private val ticketsJson = """{"status":"ok","data":[
        {"id":"t1","status":"BARCODE_HIDDEN","eventName":"Palace v Rovers","sourceSystem":"tix",
         "sourceSystemEventId":"e9","sourceSystemVenueName":"The Ground","startDate":"2024-05-01T19:45:00.000Z",
         "isSeasonTicket":false,"priceClass":"Adult","areaName":"North","blockReference":"N4","seatRow":"K",
         "seatNumber":"12","entranceGate":"C3","barcodeVisibilityWindow":48,"transferable":true,
         "metadata":{"matchId":1001,"homeTeamId":"h1","awayTeamId":"a2"}},
        {"id":"t2","status":"BARCODE_ACTIVATED","barcode":"998877","isSeasonTicket":true,"year":2024}]}"""

    @Test
    fun walletTicketsParseStoreAndTravelInAnEvent() {
        server.enqueue(MockResponse().setBody(ticketsJson))
        ICNetwork.init(RuntimeEnvironment.getApplication())
        // The wallet service as TicketingSdk.init builds it.
        val service = ICNetwork.getService(server.url("/tickets/").toString(), TicketsWalletService::class.java)

        // blockingFirst waits on this thread for the single response.
        val tickets = service.tickets("Bearer t", "device-1").blockingFirst().data!!

        val request = server.takeRequest()
        // The path joins the service base URL with the call's relative path, with the device id as
        // a query parameter; the first argument arrives as the Authorization header.
        assertEquals("/tickets/tickets?deviceId=device-1", request.path)
        assertEquals("Bearer t", request.getHeader("Authorization"))
        val first = tickets[0]
        assertEquals("Palace v Rovers", first.eventName)
        // The ISO timestamp in UTC, parsed to epoch milliseconds.
        assertEquals(1714592700000L, first.startDate!!.time)
        assertEquals(48, first.barcodeVisibilityWindow)
        assertEquals(true, first.transferable)
        assertEquals("h1", first.metadata!!.homeTeamId)
        assertTrue(tickets[1].isSeasonTicket)
        assertEquals(2024, tickets[1].year)

        // Stored and read back, as the wallet keeps them for offline use (the DAO blocks: off the main thread).
        val stored = runBlocking(Dispatchers.IO) {
            val dao = RalbeRelTicketDatabase.getInstance(RuntimeEnvironment.getApplication())!!.ralbeRelTicketDao()
            tickets.forEach { dao.insert(it) }
            first.barcode = "112233"
            // Inserting t1 again with a new barcode is expected to replace the stored row rather
            // than add a second one.
            dao.insert(first)
            // The database is one per process: other tests' wallets may have stored tickets in it too.
            dao.getTickets().filter { it.id in setOf("t1", "t2") }.sortedBy { it.id }
        }
        assertEquals(listOf("t1", "t2"), stored.map { it.id })
        assertEquals("112233", stored[0].barcode)
        assertEquals(first.startDate, stored[0].startDate)
        assertEquals(1001, stored[0].metadata!!.matchId)
        assertEquals("a2", stored[0].metadata!!.awayTeamId)
        // t2 had no metadata or transferable in the JSON, and both come back from storage as null.
        assertNull(stored[1].metadata)
        assertNull(stored[1].transferable)

        // The event's tickets cross a Parcel whole.
        val event = RalbeRelEventData("Palace v Rovers", "e9", first.startDate, "1 May", "The Ground",
            stored.toTypedArray(), "2", false)
        val parcel = Parcel.obtain()
        event.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = RalbeRelEventData.createFromParcel(parcel)
        // Recycled before the asserts, because the copy no longer reads from the parcel.
        parcel.recycle()
        assertArrayEquals(arrayOf("t1", "t2"), copy.tickets.map { it.id }.toTypedArray())
        assertEquals("N4", copy.tickets[0].blockReference)
        assertEquals(true, copy.tickets[0].transferable)
        // Null fields such as t2's start date stay null through the Parcel.
        assertNull(copy.tickets[1].startDate)
        assertEquals(2024, copy.tickets[1].year)
        assertFalse(copy.expired)
    }
}
