/*
 * Defines the ticket table once, in COLUMNS and TYPES, and reuses them for the CREATE statement,
 * the schema check and the insert column list, so all three stay in step. The Dao binds and reads
 * by index in the same order. createOpenHelper builds the table and stamps IDENTITY_HASH into
 * room_master_table on first open; on later opens Room compares hashes and calls onValidateSchema
 * against the table it finds. ralbeRelTicketDao lazily builds one Dao that all callers share.
 */
package com.cysanix.ticketing.data.model;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Room implementation of RalbeRelTicketDatabase, written by hand in the form Room generates (see
 * TagsDatabase_Impl): one table `ralbe_rel_ticket`, a row per ticket keyed by id. Dates are stored
 * as epoch milliseconds, booleans as 0/1 and the metadata through RalbeRelEventDataTypeConverter.
 */
public final class RalbeRelTicketDatabase_Impl extends RalbeRelTicketDatabase {
    /**
     * The table name used in every statement and in the invalidation tracker.
     */
    private static final String TABLE = "ralbe_rel_ticket";
    /**
     * Stamped into room_master_table on create and given to RoomOpenHelper as both the identity
     * and the legacy hash; RoomOpenHelper compares it with the stored one on open.
     */
    private static final String IDENTITY_HASH = "b87bb6bb0f587ce9b27faf052c9ee249";
    /**
     * Entry i here is bind index i+1 in the Dao and at[i] in getTickets, so reordering columns
     * means updating all three.
     */
    private static final String[] COLUMNS = {"id", "status", "eventName", "sourceSystem",
            "sourceSystemEventId", "sourceSystemVenueName", "startDate", "endDate", "isSeasonTicket",
            "year", "priceClass", "areaName", "blockReference", "seatRow", "seatNumber", "entranceGate",
            "barcode", "linearBarcodeType", "barcodeVisibilityWindow", "transferable",
            "pendingTransfers", "memberId", "metadata"};
    /**
     * Paired by index with COLUMNS: dates and booleans are INTEGER, and metadata is TEXT.
     */
    private static final String[] TYPES = {"TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "INTEGER",
            "INTEGER", "INTEGER", "INTEGER", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT",
            "TEXT", "INTEGER", "INTEGER", "INTEGER", "TEXT", "TEXT"};

    /**
     * Volatile for the double-checked creation in ralbeRelTicketDao.
     */
    private volatile RalbeRelTicketDao dao;

    @Override
    public RalbeRelTicketDao ralbeRelTicketDao() {
        // Fast path without locking once the Dao exists.
        if (dao != null) {
            return dao;
        }
        synchronized (this) {
            // Re-checked under the lock so that concurrent first calls share one Dao.
            if (dao == null) {
                dao = new Dao(this);
            }
            return dao;
        }
    }

    /**
     * These are the four non-null Kotlin fields, and every other column allows NULL. Both
     * createAllTables and onValidateSchema use it, so the created and expected schemas agree.
     */
    private static boolean notNull(String column) {
        return column.equals("id") || column.equals("status") || column.equals("isSeasonTicket")
                || column.equals("barcodeVisibilityWindow");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1 is passed to the delegate; the same hash is given below as identity and
        // legacy hash.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The loop yields `id` TEXT NOT NULL, `status` TEXT NOT NULL, `eventName` TEXT and
                // so on, each ending with a comma so the primary key clause can close the list.
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (");
                for (int i = 0; i < COLUMNS.length; i++) {
                    sql.append('`').append(COLUMNS[i]).append("` ").append(TYPES[i])
                            .append(notNull(COLUMNS[i]) ? " NOT NULL, " : ", ");
                }
                sql.append("PRIMARY KEY(`id`))");
                db.execSQL(sql.toString());
                // Room's bookkeeping table; the fixed row id 42 holds the hash that is read back
                // on later opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the ticket table; room_master_table is left in place.
                db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            // Stores the open database, starts invalidation tracking on it, then runs any
            // registered callbacks' onOpen.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any full-text sync triggers before migrating.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The expected schema is built from the same arrays and notNull as
                // createAllTables; id gets primary-key position 1 and all others 0.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(COLUMNS.length);
                for (int i = 0; i < COLUMNS.length; i++) {
                    columns.put(COLUMNS[i], new TableInfo.Column(COLUMNS[i], TYPES[i], notNull(COLUMNS[i]),
                            COLUMNS[i].equals("id") ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
                }
                TableInfo expected = new TableInfo(TABLE, columns, new HashSet<>(0), new HashSet<>(0));
                // Reads the table as it exists in the file, so equality compares its real columns,
                // types, nullability and key with the expected ones.
                TableInfo found = TableInfo.read(db, TABLE);
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // A false result carries both schemas in its message.
                return new RoomOpenHelper.ValidationResult(false, TABLE + "(RalbeRelSingleTicketData).\n Expected:\n"
                        + expected + "\n Found:\n" + found);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The helper factory needs a context, so creation fails at once without one.
        Context context = configuration.context;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // Builds the helper with the configured file name and the delegate above as its callback.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(configuration.name).callback(openHelper).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views, so only changes to the ticket table are tracked.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLE);
    }

    @Override
    public void clearAllTables() {
        // The delete blocks, so it refuses to run on the main thread.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            // DELETE keeps the table itself; the checkpoint and VACUUM that follow shrink the
            // file.
            db.execSQL("DELETE FROM `" + TABLE + "`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs even if the delete failed; VACUUM runs only outside a transaction, because
            // SQLite rejects it inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // No converters are declared to Room for the DAO, because the Dao converts metadata
        // itself.
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(RalbeRelTicketDao.class, Collections.emptyList());
        return converters;
    }

    /**
     * Built once per database by ralbeRelTicketDao, with its own converter and insertion adapter.
     */
    private static final class Dao implements RalbeRelTicketDao {
        private final RoomDatabase db;
        /**
         * Turns metadata to and from the TEXT value in column 23.
         */
        private final RalbeRelEventDataTypeConverter converter = new RalbeRelEventDataTypeConverter();
        private final EntityInsertionAdapter<RalbeRelSingleTicketData> insertionAdapter;

        Dao(RoomDatabase db) {
            this.db = db;
            // The adapter compiles the statement from createQuery and calls bind for each insert.
            this.insertionAdapter = new EntityInsertionAdapter<RalbeRelSingleTicketData>(db) {
                @Override
                public String createQuery() {
                    // Builds the column list and placeholders from COLUMNS, giving
                    // (`id`,`status`,...) VALUES (?,?,...) with 23 of each.
                    StringBuilder names = new StringBuilder();
                    StringBuilder marks = new StringBuilder();
                    for (int i = 0; i < COLUMNS.length; i++) {
                        names.append(i == 0 ? "" : ",").append('`').append(COLUMNS[i]).append('`');
                        marks.append(i == 0 ? "?" : ",?");
                    }
                    // OR REPLACE makes a second insert with the same id overwrite the stored row.
                    return "INSERT OR REPLACE INTO `" + TABLE + "` (" + names + ") VALUES (" + marks + ")";
                }

                @Override
                public void bind(SupportSQLiteStatement statement, RalbeRelSingleTicketData ticket) {
                    // Indexes are one-based, so index n holds COLUMNS[n-1].
                    bindText(statement, 1, ticket.getId());
                    bindText(statement, 2, ticket.getStatus());
                    bindText(statement, 3, ticket.getEventName());
                    bindText(statement, 4, ticket.getSourceSystem());
                    bindText(statement, 5, ticket.getSourceSystemEventId());
                    bindText(statement, 6, ticket.getSourceSystemVenueName());
                    // Dates become epoch milliseconds; null stays NULL.
                    bindLong(statement, 7, ticket.getStartDate() == null ? null : ticket.getStartDate().getTime());
                    bindLong(statement, 8, ticket.getEndDate() == null ? null : ticket.getEndDate().getTime());
                    // Non-null columns are bound directly, with no null check.
                    statement.bindLong(9, ticket.isSeasonTicket() ? 1 : 0);
                    bindLong(statement, 10, ticket.getYear() == null ? null : ticket.getYear().longValue());
                    bindText(statement, 11, ticket.getPriceClass());
                    bindText(statement, 12, ticket.getAreaName());
                    bindText(statement, 13, ticket.getBlockReference());
                    bindText(statement, 14, ticket.getSeatRow());
                    bindText(statement, 15, ticket.getSeatNumber());
                    bindText(statement, 16, ticket.getEntranceGate());
                    bindText(statement, 17, ticket.getBarcode());
                    bindText(statement, 18, ticket.getLinearBarcodeType());
                    statement.bindLong(19, ticket.getBarcodeVisibilityWindow());
                    // Nullable booleans keep three states: NULL, 0 or 1.
                    bindLong(statement, 20, ticket.getTransferable() == null ? null : (ticket.getTransferable() ? 1L : 0L));
                    bindLong(statement, 21, ticket.getPendingTransfers() == null ? null : (ticket.getPendingTransfers() ? 1L : 0L));
                    bindText(statement, 22, ticket.getMemberId());
                    // Metadata is stored as the converter's string form, or NULL when absent.
                    bindText(statement, 23, ticket.getMetadata() == null ? null : converter.fromMetadata(ticket.getMetadata()));
                }
            };
        }

        /**
         * SupportSQLiteStatement has separate calls for NULL and for strings, and this picks one.
         */
        private static void bindText(SupportSQLiteStatement statement, int index, String value) {
            if (value == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, value);
            }
        }

        /**
         * The same null-or-value choice for integer columns.
         */
        private static void bindLong(SupportSQLiteStatement statement, int index, Long value) {
            if (value == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, value);
            }
        }

        @Override
        public void insert(RalbeRelSingleTicketData ticket) {
            // Throws if called inside a suspending transaction. The insert runs in its own
            // transaction, which is rolled back when the adapter throws, because
            // setTransactionSuccessful is then skipped.
            db.assertNotSuspendingTransaction();
            db.beginTransaction();
            try {
                insertionAdapter.insert(ticket);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public List<RalbeRelSingleTicketData> getTickets() {
            // There are no arguments, so zero bind slots are acquired; the query is released in
            // finally.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `" + TABLE + "`", 0);
            db.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(db, query, false, null);
            try {
                // Column positions are looked up by name once, so the order of SELECT * does not
                // matter, and a missing column throws.
                int[] at = new int[COLUMNS.length];
                for (int i = 0; i < COLUMNS.length; i++) {
                    at[i] = CursorUtil.getColumnIndexOrThrow(cursor, COLUMNS[i]);
                }
                List<RalbeRelSingleTicketData> tickets = new ArrayList<>(cursor.getCount());
                // Each row is rebuilt in bind's index order, and NULL columns come back as null;
                // id and status are NOT NULL columns, so they reach the non-null parameters as
                // strings.
                while (cursor.moveToNext()) {
                    // Read first so that the converter runs only on non-null text.
                    String metadata = text(cursor, at[22]);
                    tickets.add(new RalbeRelSingleTicketData(
                            text(cursor, at[0]),
                            text(cursor, at[1]),
                            text(cursor, at[2]),
                            text(cursor, at[3]),
                            text(cursor, at[4]),
                            text(cursor, at[5]),
                            cursor.isNull(at[6]) ? null : new Date(cursor.getLong(at[6])),
                            cursor.isNull(at[7]) ? null : new Date(cursor.getLong(at[7])),
                            cursor.getInt(at[8]) != 0,
                            cursor.isNull(at[9]) ? null : cursor.getInt(at[9]),
                            text(cursor, at[10]),
                            text(cursor, at[11]),
                            text(cursor, at[12]),
                            text(cursor, at[13]),
                            text(cursor, at[14]),
                            text(cursor, at[15]),
                            text(cursor, at[16]),
                            text(cursor, at[17]),
                            cursor.getInt(at[18]),
                            cursor.isNull(at[19]) ? null : cursor.getInt(at[19]) != 0,
                            cursor.isNull(at[20]) ? null : cursor.getInt(at[20]) != 0,
                            text(cursor, at[21]),
                            metadata == null ? null : converter.toMetadata(metadata)));
                }
                // An empty table gives an empty list, never null.
                return tickets;
            } finally {
                // The cursor is closed and the query returned to its pool even when a read throws.
                cursor.close();
                query.release();
            }
        }

        /**
         * Maps NULL to null instead of relying on getString for a NULL cell.
         */
        private static String text(Cursor cursor, int index) {
            return cursor.isNull(index) ? null : cursor.getString(index);
        }
    }
}
