/*
 * Base observer that keeps its single upstream Disposable in an atomic reference, refuses a second
 * subscription, and disposes through that reference.
 */
package subscription;

import db.c_2;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import sb.a_2;

import textutil.StringConcat;

import za.h_2;

public abstract class DisposableObserver<T> implements h_2<T>, Disposable {

    /**
     * The active subscription.
     */
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    @Override
    public final void dispose() {
        c_2.dispose(upstream);
    }

    @Override
    public final void b(Disposable d) {
        AtomicReference<Disposable> upstream = this.upstream;
        Class<?> type = getClass();
        // A null Disposable throws NullPointerException before the reference is touched.
        Objects.requireNonNull(d, "next is null");
        // Only the first non-null Disposable is kept; any later one is disposed at once.
        if (!upstream.compareAndSet(null, d)) {
            d.dispose();
            // A second subscription after dispose() is dropped quietly. Otherwise a
            // ProtocolViolationException naming the subclass is passed to a_2.b instead of being
            // thrown.
            if (upstream.get() != c_2.DISPOSED) {
                String name = type.getName();
                a_2.b(new ProtocolViolationException(StringConcat.concat("It is not allowed to subscribe with a(n) ",
                        name, " multiple times. Please create a fresh instance of ", name,
                        " and subscribe that to the target source instead.")));
            }
        }
    }
}
