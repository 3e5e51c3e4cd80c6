/*
 * Holds one lazily built Room database per process, reached through getInstance, and hands out its
 * ticket DAO.
 */
package com.cysanix.ticketing.data.model

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The tickets last fetched, kept so the wallet can show them offline. Room runs it through the
 * hand-written RalbeRelTicketDatabase_Impl.
 */
abstract class RalbeRelTicketDatabase : RoomDatabase() {
    abstract fun ralbeRelTicketDao(): RalbeRelTicketDao

    companion object {
        /**
         * Volatile, so a thread that skips the lock still sees a fully built instance.
         */
        @Volatile
        private var instance: RalbeRelTicketDatabase? = null

        /**
         * The one database of the process, opened on first use; a schema change drops the stored
         * tickets, which the next fetch brings back.
         */
        fun getInstance(context: Context): RalbeRelTicketDatabase? =
            instance ?: synchronized(this) {
                // Checked again inside the lock so that two first callers build only one database;
                // the application context is stored, not the caller's.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    RalbeRelTicketDatabase::class.java,
                    "RalbeRelTicketDatabase"
                ).fallbackToDestructiveMigration().build().also { instance = it }
            }
    }
}
