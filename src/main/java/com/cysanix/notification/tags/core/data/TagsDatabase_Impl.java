/*
 * Supplies the Room database holding the single tag table: it creates, validates and clears the
 * schema and hands out one lazily built DAO. Room calls createOpenHelper when the database opens,
 * and the delegate creates the table and identity row on first use, compares the schema on disk
 * with the expected one, and runs registered callbacks on open. The invalidation tracker watches
 * only the tag table, which lets the DAO's flows re-query after writes.
 */
package com.cysanix.notification.tags.core.data;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class TagsDatabase_Impl extends TagsDatabase {
    /**
     * Volatile so the unlocked read in getTagsDao sees a fully built DAO published by another
     * thread.
     */
    public volatile TagsDao tagDao;
    public static final int NO_ID = 0;

    @Override // com.cysanix.notification.tags.core.data.TagsDatabase
    public TagsDao getTagsDao() {
        TagsDao tagsDao;
        // Fast path without the lock; the second check inside the lock keeps two racing threads
        // from building two DAOs.
        if (this.tagDao != null) {
            return this.tagDao;
        }
        synchronized (this) {
            if (this.tagDao == null) {
                this.tagDao = new TagDaoImpl(this);
            }
            tagsDao = this.tagDao;
        }
        return tagsDao;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws if called on the main thread, since the delete and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `tag`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpoints the write-ahead log first so the deleted pages can be reclaimed, then
            // VACUUMs only when no outer transaction remains, as SQLite refuses VACUUM inside one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views, so only changes to tag are
        // tracked.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "tag");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Schema version 5, as TagsDatabase declares. The hash written into room_master_table below
        // must match the identity hash passed to this helper, or the open fails.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(5) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `tag` (`name` TEXT NOT NULL, `value` TEXT NOT NULL, `expiry` TEXT, PRIMARY KEY(`name`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 row holds the identity hash that Room reads on each open to
                // detect a schema change.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '057f40ae1de2173ee4d9f0878d43dc75')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `tag`");
                if (TagsDatabase_Impl.this.mCallbacks != null) {
                    int size = TagsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull((RoomDatabase.Callback) TagsDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                int i = TagsDatabase_Impl.NO_ID;
                if (TagsDatabase_Impl.this.mCallbacks != null) {
                    int size = TagsDatabase_Impl.this.mCallbacks.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        Objects.requireNonNull((RoomDatabase.Callback) TagsDatabase_Impl.this.mCallbacks.get(i2));
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Stored before the tracker starts, so the tracker and the callbacks below work on
                // the database just opened.
                TagsDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                TagsDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (TagsDatabase_Impl.this.mCallbacks != null) {
                    int size = TagsDatabase_Impl.this.mCallbacks.size();
                    // Each registered callback gets onOpen, in the order it was registered.
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) TagsDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(3);
                // Arguments are name, type, NOT NULL, primary-key position, default, origin; name
                // is key position 1, while value and expiry are not keys, and only expiry may be
                // null.
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                hashMap.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
                hashMap.put("expiry", new TableInfo.Column("expiry", "TEXT", false, 0, null, 1));
                TableInfo tableInfo = new TableInfo("tag", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "tag");
                // A mismatch returns false with both schemas in the message, and RoomOpenHelper
                // then fails the open rather than using a table of the wrong shape.
                if (tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "tag(com.cysanix.notification.tags.core.data.models.EntityTag).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }
        }, "057f40ae1de2173ee4d9f0878d43dc75", "4f7c05e23f7b44d4b6ed44c8004669b7");
        Context context = databaseConfiguration.context;
        String name = databaseConfiguration.name;
        // A null context is rejected here rather than later inside the SQLite open helper factory.
        // (The decompiled form called the package-private constructor that the builder's build()
        // calls.)
        if (context != null) {
            // The open helper factory from the configuration builds the helper with this
            // database's file name and the RoomOpenHelper as its callback.
            return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(roomOpenHelper).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // TagsDao is listed with an empty list, so Room checks that no type converters are
        // required for it.
        hashMap.put(TagsDao.class, Collections.emptyList());
        return hashMap;
    }
}
