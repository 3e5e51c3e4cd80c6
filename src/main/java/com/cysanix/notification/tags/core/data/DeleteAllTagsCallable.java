/*
 * Empties the tag table through the DAO's shared delete statement inside one transaction, for
 * CoroutinesRoom to run as a suspending call.
 */
package com.cysanix.notification.tags.core.data;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public class DeleteAllTagsCallable implements Callable {
    public final TagDaoImpl dao;

    public DeleteAllTagsCallable(TagDaoImpl tagDao) {
        this.dao = tagDao;
    }

    @Override
    public Object call() throws Exception {
        SupportSQLiteStatement acquire = this.dao.deleteStatement.acquire();
        this.dao.db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.dao.db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.db.endTransaction();
            // Runs after endTransaction, even when the delete throws, so the shared statement
            // always returns to the DAO for reuse.
            this.dao.deleteStatement.release(acquire);
        }
    }
}
