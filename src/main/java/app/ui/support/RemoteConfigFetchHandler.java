/*
 * The apply method maps a database or statement value to a result, and getCornerSize returns a
 * zero corner size for any rectangle. onComplete handles a remote-config fetch task by activating
 * the fetched values on success or logging an error on failure. onComplete ignores kind entirely,
 * so every instance behaves the same as a completion listener.
 */
package app.ui.support;

import android.graphics.RectF;
import androidx.arch.core.util.Function;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.shape.CornerSize;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import logging.ErrorLogger;
import runtime.Intrinsics;
import sqlite.Database;
import sqlite.Statement;

// Several small lambdas share this class; `kind` selects which one runs.
public final class RemoteConfigFetchHandler implements Function, CornerSize, OnCompleteListener {
    public static final RemoteConfigFetchHandler zeroMapper = new RemoteConfigFetchHandler(0);
    /**
     * Kinds 3 and 4 fall to the default branch of apply and run executeUpdateDelete on a
     * Statement; kind 4 also matches case 4 of getCornerSize.
     */
    public static final RemoteConfigFetchHandler countMapper = new RemoteConfigFetchHandler(3);
    public static final RemoteConfigFetchHandler listMapper = new RemoteConfigFetchHandler(4);
    public static final RemoteConfigFetchHandler cornerSizeA = new RemoteConfigFetchHandler(5);
    public static final RemoteConfigFetchHandler cornerSizeB = new RemoteConfigFetchHandler(6);
    public static final RemoteConfigFetchHandler cornerSizeC = new RemoteConfigFetchHandler(7);
    public static final RemoteConfigFetchHandler cornerSizeD = new RemoteConfigFetchHandler(8);
    public final int kind;

    public RemoteConfigFetchHandler(int i) {
        this.kind = i;
    }

    @Override // androidx.arch.core.util.Function
    public Object apply(Object value) {
        // Kind 0 maps anything to null, and kinds 1 and 2 read the lock and write-ahead-logging
        // flags of a Database. Every other kind runs executeUpdateDelete on a Statement and
        // returns its result, so the caller must pass the type that kind expects.
        switch (this.kind) {
            case 0:
                return null;
            case 1:
                return ((Database) value).isDbLockedByCurrentThread();
            case 2:
                return ((Database) value).isWriteAheadLoggingEnabled();
            default:
                return ((Statement) value).executeUpdateDelete();
        }
    }

    @Override // com.google.android.material.shape.CornerSize
    public float getCornerSize(RectF rectF) {
        // Every branch returns 0 after the same not-null check, so the kind never changes the
        // result: any rectangle gets unrounded corners.
        switch (this.kind) {
            case 4:
                Intrinsics.checkNotNullParameter(rectF, "it");
                return 0.0F;
            case 5:
                Intrinsics.checkNotNullParameter(rectF, "it");
                return 0.0F;
            case 6:
                Intrinsics.checkNotNullParameter(rectF, "it");
                return 0.0F;
            default:
                Intrinsics.checkNotNullParameter(rectF, "it");
                return 0.0F;
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        // A null task throws here before its outcome is read.
        Intrinsics.checkNotNullParameter(task, "it");
        if (task.isSuccessful()) {
            ErrorLogger.debug("Fetch Succeeded");
            // activate is called only after a successful fetch, so a failed fetch leaves the
            // active values untouched by this listener.
            FirebaseRemoteConfig.getInstance().activate();
            return;
        }
        ErrorLogger.error("Fetch Failed");
    }
}
