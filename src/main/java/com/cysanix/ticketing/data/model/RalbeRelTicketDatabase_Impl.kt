package com.cysanix.ticketing.data.model

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Date

/**
 * What Room's code generator would write for [RalbeRelTicketDatabase]: one `ticket` table keyed by
 * the ticket id, dates stored as epoch milliseconds and the event metadata through
 * [RalbeRelEventDataTypeConverter].
 */
class RalbeRelTicketDatabase_Impl : RalbeRelTicketDatabase() {

    @Volatile
    private var dao: RalbeRelTicketDao? = null

    override fun ralbeRelTicketDao(): RalbeRelTicketDao =
        dao ?: synchronized(this) { dao ?: RalbeRelTicketDaoImpl(this).also { dao = it } }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val helper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(CREATE_TABLE)
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) = db.execSQL("DROP TABLE IF EXISTS `ticket`")

            override fun onCreate(db: SupportSQLiteDatabase) = Unit

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY, IDENTITY)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(helper).build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(0), HashMap(0), "ticket")

    override fun clearAllTables() {
        openHelper.writableDatabase.execSQL("DELETE FROM `ticket`")
    }

    companion object {
        const val VERSION = 1
        const val IDENTITY = "5d1f0c3a8e2b4f6a9c7d0e1b2a3c4d5e"
        val COLUMNS = listOf(
            "id", "status", "transferable", "isSeasonTicket", "priceClass", "eventName", "year", "sourceSystemVenueName",
            "startDate", "endDate", "areaName", "blockReference", "seatRow", "seatNumber", "entranceGate",
            "barcodeVisibilityWindow", "barcode", "linearBarcodeType", "pendingTransfers", "sourceSystem",
            "sourceSystemEventId", "metadata", "memberId"
        )
        val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `ticket` (`id` TEXT NOT NULL, `status` TEXT NOT NULL, " +
            "`transferable` INTEGER, `isSeasonTicket` INTEGER NOT NULL, `priceClass` TEXT, `eventName` TEXT, `year` INTEGER, " +
            "`sourceSystemVenueName` TEXT, `startDate` INTEGER, `endDate` INTEGER, `areaName` TEXT, `blockReference` TEXT, " +
            "`seatRow` TEXT, `seatNumber` TEXT, `entranceGate` TEXT, `barcodeVisibilityWindow` INTEGER NOT NULL, " +
            "`barcode` TEXT, `linearBarcodeType` TEXT, `pendingTransfers` INTEGER, `sourceSystem` TEXT, " +
            "`sourceSystemEventId` TEXT, `metadata` TEXT, `memberId` TEXT, PRIMARY KEY(`id`))"
    }
}

/** The dao: plain statements whose values go in as parameters. */
class RalbeRelTicketDaoImpl(private val db: RalbeRelTicketDatabase) : RalbeRelTicketDao {
    private val converter = RalbeRelEventDataTypeConverter()

    override fun getTickets(): List<RalbeRelSingleTicketData> {
        db.assertNotSuspendingTransaction()
        return db.query(SimpleSQLiteQuery("SELECT * FROM `ticket`"), null).use { c ->
            generateSequence { if (c.moveToNext()) c.toTicket() else null }.toList()
        }
    }

    override fun insert(ticket: RalbeRelSingleTicketData) {
        db.assertNotSuspendingTransaction()
        db.runInTransaction {
            db.openHelper.writableDatabase.insert("ticket", SQLiteDatabase.CONFLICT_REPLACE, ticket.toValues())
        }
    }

    private fun RalbeRelSingleTicketData.toValues() = ContentValues().apply {
        put("id", id); put("status", status); put("transferable", transferable); put("isSeasonTicket", isSeasonTicket)
        put("priceClass", priceClass); put("eventName", eventName); put("year", year)
        put("sourceSystemVenueName", sourceSystemVenueName); put("startDate", startDate?.time); put("endDate", endDate?.time)
        put("areaName", areaName); put("blockReference", blockReference); put("seatRow", seatRow)
        put("seatNumber", seatNumber); put("entranceGate", entranceGate); put("barcodeVisibilityWindow", barcodeVisibilityWindow)
        put("barcode", barcode); put("linearBarcodeType", linearBarcodeType); put("pendingTransfers", pendingTransfers)
        put("sourceSystem", sourceSystem); put("sourceSystemEventId", sourceSystemEventId)
        put("metadata", metadata?.let { converter.fromMetadata(it) }); put("memberId", memberId)
    }

    private fun Cursor.str(name: String): String? = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getString(it) }
    private fun Cursor.long(name: String): Long? = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getLong(it) }
    private fun Cursor.bool(name: String): Boolean? = long(name)?.let { it != 0L }

    private fun Cursor.toTicket() = RalbeRelSingleTicketData(
        id = str("id")!!, status = str("status")!!, transferable = bool("transferable"),
        isSeasonTicket = bool("isSeasonTicket") == true, priceClass = str("priceClass"), eventName = str("eventName"),
        year = long("year")?.toInt(), sourceSystemVenueName = str("sourceSystemVenueName"),
        startDate = long("startDate")?.let { Date(it) }, endDate = long("endDate")?.let { Date(it) },
        areaName = str("areaName"), blockReference = str("blockReference"), seatRow = str("seatRow"),
        seatNumber = str("seatNumber"), entranceGate = str("entranceGate"),
        barcodeVisibilityWindow = long("barcodeVisibilityWindow")?.toInt() ?: 0, barcode = str("barcode"),
        linearBarcodeType = str("linearBarcodeType"), pendingTransfers = bool("pendingTransfers"),
        sourceSystem = str("sourceSystem"), sourceSystemEventId = str("sourceSystemEventId"),
        metadata = str("metadata")?.let { converter.toMetadata(it) }, memberId = str("memberId")
    )
}
