/*
 * Static Android helpers: argument checks, clamping, a search for a view by id among a group's
 * children, filling an editor's missing hint from the nearest hinted ancestor, and lazily creating
 * a lifecycle's coroutine scope. The methods share no state of their own; the scope helper
 * publishes its result through the lifecycle's atomic reference so concurrent callers end up with
 * one scope.
 */
package app.support;

import threadcontext.MainDispatcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.m_2;

import java.util.concurrent.atomic.AtomicReference;

import contexts.ExecutionContext;

import coroutines.CompletableJobHandle;
import coroutines.CoroutineDispatcher2;
import coroutines.Dispatchers;
import coroutines.JobElement;
import coroutines.JobFactory;

public class ViewFinder {

    /**
     * Zero passes; any negative value throws an IllegalArgumentException with no message.
     */
    public static int checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    public static <T> T requireNonNull(T obj, Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    /**
     * Searches only the children's subtrees, never the given view itself, so a non-group view
     * returns null even if its own id matches; children are tried in index order and the first hit
     * wins.
     */
    public static <T extends View> T findViewByIdRecursive(View view, int id) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            T result = group.getChildAt(i).findViewById(id);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    // Returns the lifecycle's cached scope, or creates one on the main dispatcher and registers it.
    public static final LifecycleCoroutineScope getLifecycleScope(LifecycleOwner owner) {
        AtomicReference<Object> scopeRef;
        Object current;
        Lifecycle lifecycle = owner.getLifecycle();
        LifecycleCoroutineScopeImpl scope;
        CoroutineDispatcher2 mainDispatcher;
        // A fresh scope is built on each pass, but only the caller whose compareAndSet from null
        // succeeds installs it; a losing caller loops, rereads the reference and returns the
        // winner's scope.
        do {
            scopeRef = lifecycle.mInternalScopeRef;
            current = scopeRef.get();
            if (current != null) return (LifecycleCoroutineScopeImpl) current;

            CompletableJobHandle job = JobFactory.newJob(null, 1);
            Dispatchers dispatchers = Dispatchers.INSTANCE;
            mainDispatcher = MainDispatcher.dispatcher;
            CoroutineDispatcher2 immediate = mainDispatcher.getImmediate();
            ExecutionContext context = ExecutionContext.Element.Defaults.plus((JobElement) job, immediate);

            scope = new LifecycleCoroutineScopeImpl(lifecycle, context);
        } while (!lifecycle.mInternalScopeRef.compareAndSet(null, scope));

        CoroutineDispatcher2 main = mainDispatcher.getImmediate();
        // Only the caller that installed the scope reaches this launch, so it runs once per
        // lifecycle scope.
        kotlinx.coroutines.BuildersKt.launch$default(scope, main, null, new m_2(scope, null), 2, null);
        return scope;
    }

    public static InputConnection applyHintText(InputConnection connection, EditorInfo outAttrs, View editorView) {
        // A null connection or an already set hint is returned untouched.
        if (connection == null || outAttrs.hintText != null) {
            return connection;
        } else {
            ViewParent parent = editorView.getParent();
            // Walks up through View ancestors; the first WithHint found supplies the hint, and
            // reaching a non-View parent ends the search with no change.
            while (parent instanceof View) {
                if (parent instanceof WithHint) {
                    outAttrs.hintText = ((WithHint) parent).getHint();
                    return connection;
                } else {
                    parent = parent.getParent();
                }
            }
            return connection;
        }
    }

    /**
     * Checks low first, so with low above high, e.g. clampInt(5, 10, 0), 5 < 10 and the result is
     * 10.
     */
    public static int clampInt(int val, int low, int high) {
        if (val < low) {
            return low;
        } else if (val > high) {
            return high;
        }
        return val;
    }

    /**
     * Same order as clampInt; a NaN val fails both comparisons and comes back as NaN.
     */
    public static float clampFloat(float val, float low, float high) {
        if (val < low) {
            return low;
        } else if (val > high) {
            return high;
        }
        return val;
    }
}
