/*
 * Implements the tag DAO on a Room database, storing each tag as a row of name, JSON-encoded value
 * and expiry. Writes go through a prebuilt insertion adapter and a shared delete statement, each
 * wrapped in a transaction and run as a suspending call through CoroutinesRoom. Reads come back as
 * a Flow that re-queries the whole table whenever Room reports the tag table changed, and decodes
 * each value from JSON with Gson. The adapter and the delete statement are created once in the
 * constructor and shared by every call on this instance.
 */
package com.cysanix.notification.tags.core.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import converters.TagConverter;
import converters.TagValueTypeToken;

import com.google.gson.Gson;
import com.cysanix.notification.tags.core.data.models.EntityTag;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class TagDaoImpl implements TagsDao {

    public final RoomDatabase db;
    public final TagConverter converter = new TagConverter();
    public final EntityInsertionAdapter<EntityTag> insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public TagDaoImpl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        // INSERT OR REPLACE means a tag whose name already exists, name being the primary key,
        // overwrites that row instead of failing.
        this.insertionAdapter = new EntityInsertionAdapter<EntityTag>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tag` (`name`,`value`,`expiry`) VALUES (?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, EntityTag entityTag) {
                // A null name is bound as NULL, but the name column is NOT NULL with no default,
                // so SQLite aborts that insert.
                if (entityTag.getName() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, entityTag.getName());
                }
                TagConverter tagConverter = TagDaoImpl.this.converter;
                Object value = entityTag.getValue();
                Objects.requireNonNull(tagConverter);
                // A fresh Gson serializes the value each time; a null value becomes the
                // four-character text null, and a list like ["a"] is stored as the text ["a"].
                String json = new Gson().toJson(value);
                if (json == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, json);
                }
                if (entityTag.getExpiry() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, entityTag.getExpiry());
                }
            }
        };
        // Compiled once and shared; DeleteAllTagsCallable acquires it and releases it after each
        // use, so callers must not hold it across calls.
        this.deleteStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM tag";
            }
        };
    }

    @Override // com.cysanix.notification.tags.core.data.TagsDao
    public Object insert(final List<EntityTag> list, Continuation<? super Unit> continuation) {
        // The true flag puts the call on Room's transaction executor, and the callable still opens
        // its own transaction so the list is written whole or not at all.
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                TagDaoImpl.this.db.beginTransaction();
                try {
                    // Each entity becomes one row; an exception here skips
                    // setTransactionSuccessful, so endTransaction rolls back every row inserted so
                    // far.
                    TagDaoImpl.this.insertionAdapter.insert(list);
                    TagDaoImpl.this.db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TagDaoImpl.this.db.endTransaction();
                }
            }
        }, continuation);
    }

    // Runs the interface's default implementation inside a single transaction.
    @Override // com.cysanix.notification.tags.core.data.TagsDao
    public Object deleteAll(final List<EntityTag> list, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> continuation2) {
                // The continuation passed on is the one Room gives inside the transaction, not the
                // caller's, so the default implementation's suspending calls join that
                // transaction.
                return TagsDao.DefaultImpls.deleteAllAndInsertTags(TagDaoImpl.this, list, continuation2);
            }
        }, continuation);
    }

    @Override // com.cysanix.notification.tags.core.data.TagsDao
    public Object deleteAllTags(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.db, true, new DeleteAllTagsCallable(this), continuation);
    }

    // The same transaction as deleteAll above.
    @Override // com.cysanix.notification.tags.core.data.TagsDao
    public Object deleteAllAndInsertTags(final List<EntityTag> list, Continuation<? super Unit> continuation) {
        return deleteAll(list, continuation);
    }

    @Override // com.cysanix.notification.tags.core.data.TagsDao
    public Flow<List<EntityTag>> getTags() {
        // One query with no bind arguments is acquired per getTags call and reused every time the
        // flow re-runs.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM tag", 0);
        // The false flag runs the read outside a transaction; listing only tag means only writes
        // to that table re-emit.
        return CoroutinesRoom.createFlow(this.db, false, new String[]{"tag"}, new Callable<List<EntityTag>>() {
            @Override // java.util.concurrent.Callable
            public List<EntityTag> call() {
                ArrayList arrayList;
                Cursor query = DBUtil.query(TagDaoImpl.this.db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "value");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "expiry");
                    // The cursor's row count presizes the list, so an empty table yields an empty
                    // list rather than null.
                    arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String name = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        String json = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        Objects.requireNonNull(TagDaoImpl.this.converter);
                        Type type = new TagValueTypeToken().getType();
                        // A new type token and Gson decode each row; a stored text null decodes to
                        // a null value.
                        Object value = new Gson().fromJson(json, type);
                        String expiry = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        arrayList.add(new EntityTag(name, value, expiry));
                    }
                } finally {
                    // The cursor is closed even when decoding a row throws, and the exception then
                    // propagates into the flow.
                    query.close();
                }
                return arrayList;
            }

            // The shared query goes back to Room's pool only when this callable is
            // garbage-collected, since the flow may call it many times.
            public void finalize() {
                acquire.release();
            }
        });
    }
}
