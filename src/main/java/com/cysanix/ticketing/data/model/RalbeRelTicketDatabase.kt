package com.cysanix.ticketing.data.model

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The tickets last fetched, kept so the wallet can show them offline. Room database with a
 * hand-written implementation (RalbeRelTicketDatabase_Impl, no annotation processing here).
 */
abstract class RalbeRelTicketDatabase : RoomDatabase() {

    abstract fun ralbeRelTicketDao(): RalbeRelTicketDao

    companion object {
        @Volatile
        private var instance: RalbeRelTicketDatabase? = null

        fun getInstance(context: Context): RalbeRelTicketDatabase? =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, RalbeRelTicketDatabase::class.java, "ralbe_rel_tickets")
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { instance = it }
            }
    }
}

/** Blocking reads and writes of the stored tickets; a ticket with a stored id replaces it. */
interface RalbeRelTicketDao {
    fun getTickets(): List<RalbeRelSingleTicketData>

    fun insert(ticket: RalbeRelSingleTicketData)
}
