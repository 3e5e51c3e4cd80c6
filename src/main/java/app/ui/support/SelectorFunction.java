/*
 * For kinds 0 and 1, apply reads the version or the path of a Database. For any other kind it runs
 * executeInsert on a Statement and returns that result. getCornerSize returns 0 for every kind.
 * Each static instance fixes one kind, so whoever calls apply must pass the value type its kind
 * expects.
 */
package app.ui.support;

import android.graphics.RectF;
import androidx.arch.core.util.Function;
import com.google.android.material.shape.CornerSize;
import runtime.Intrinsics;
import sqlite.Database;
import sqlite.Statement;

// Several small lambdas share this class; `kind` selects which one runs.
public final class SelectorFunction implements Function, CornerSize {
    /**
     * zeroGetter has kind 0 and returns the database version, not zero; nGetter has kind 2 and
     * takes the executeInsert branch.
     */
    public static final SelectorFunction zeroGetter = new SelectorFunction(0);
    public static final SelectorFunction pathGetter = new SelectorFunction(1);
    public static final SelectorFunction nGetter = new SelectorFunction(2);
    /**
     * Kinds 3 to 6 are meant for getCornerSize; if passed to apply, they would take the
     * executeInsert branch and cast their argument to Statement.
     */
    public static final SelectorFunction cornerSizeA = new SelectorFunction(3);
    public static final SelectorFunction cornerSizeB = new SelectorFunction(4);
    public static final SelectorFunction cornerSizeC = new SelectorFunction(5);
    public static final SelectorFunction cornerSizeD = new SelectorFunction(6);
    public final int kind;

    public SelectorFunction(int i) {
        this.kind = i;
    }

    @Override // androidx.arch.core.util.Function
    public Object apply(Object value) {
        switch (this.kind) {
            case 0:
                return ((Database) value).getVersion();
            case 1:
                return ((Database) value).getPath();
            default:
                return ((Statement) value).executeInsert();
        }
    }

    @Override // com.google.android.material.shape.CornerSize
    public float getCornerSize(RectF rectF) {
        // All four branches return 0 after a not-null check, so the kind makes no difference to
        // the corner size.
        switch (this.kind) {
            case 3:
                Intrinsics.checkNotNullParameter(rectF, "it");
                return 0.0F;
            case 4:
                Intrinsics.checkNotNullParameter(rectF, "it");
                return 0.0F;
            case 5:
                Intrinsics.checkNotNullParameter(rectF, "it");
                return 0.0F;
            default:
                Intrinsics.checkNotNullParameter(rectF, "it");
                return 0.0F;
        }
    }
}
