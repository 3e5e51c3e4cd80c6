/*
 * Wraps a downstream observer so that calls to c, a and onComplete, possibly from several threads,
 * reach it one at a time. The thread that finds emitting false delivers directly. Threads that
 * find it true append their signal to queue and return, and the delivering thread drains that
 * queue in emitLoop() before clearing emitting. done records that a terminal signal was accepted.
 */
package subscription;

import db.c_2;

import io.reactivex.disposables.Disposable;

import qb.b_2;
import qb.f_2;

import sb.a_2;

import za.h_2;

public final class SerializedObserver<T> implements h_2<T>, Disposable {
    public final h_2<? super T> downstream;

    public Disposable upstreamDisposable;

    /**
     * emitting and queue are read and written only inside synchronized (this); done is volatile so
     * the unlocked fast-path checks see it.
     */
    public boolean emitting;
    public b_2<Object> queue;

    public volatile boolean done;

    public SerializedObserver(h_2<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void b(Disposable d) {
        if (c_2.validate(this.upstreamDisposable, d)) {
            this.upstreamDisposable = d;

            // Downstream receives this wrapper as its Disposable, so its dispose calls reach
            // upstreamDisposable through dispose() below.
            downstream.b(this);
        }
    }

    @Override
    public void c(T t) {
        if (done) {
            return;
        }
        if (t == null) {
            // A null item disposes upstream and becomes an error through a(), which then follows
            // the usual error rules.
            upstreamDisposable.dispose();
            a(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                b_2<Object> q = queue;
                if (q == null) {
                    q = new b_2<>(4);
                    queue = q;
                }
                q.b(f_2.next(t));
                return;
            }

            // Set under the lock, so only one thread at a time gets past here; delivery below runs
            // outside the lock.
            emitting = true;
        }

        downstream.c(t);

        emitLoop();
    }

    @Override
    public void a(Throwable t) {
        if (done) {
            // An error after termination is passed to a_2.b rather than downstream.
            a_2.b(t);
        } else {
            boolean reportError;
            synchronized (this) {
                if (done) {
                    reportError = true;
                } else {
                    // done is set even when the error is only queued, so later c and onComplete
                    // calls are dropped at once.
                    done = true;
                    if (emitting) {
                        b_2<Object> q = queue;
                        if (q == null) {
                            q = new b_2<>(4);
                            queue = q;
                        }
                        q.c(f_2.error(t));
                        return;
                    }

                    reportError = false;
                    emitting = true;
                }
            }
            if (reportError) {
                a_2.b(t);
                return;
            }

            downstream.a(t);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                b_2<Object> q = queue;
                if (q == null) {
                    q = new b_2<>(4);
                    queue = q;
                }
                q.b(f_2.complete());
                return;
            }
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    void emitLoop() {
        for (; ; ) {
            b_2<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    // Cleared under the same lock that adders check. A signal is therefore never
                    // stranded: its adder either sees emitting true and queues it, or sees it
                    // false and emits the signal itself.
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // The queue is a chain of four-slot chunks; the fifth slot links to the next chunk
            Object[] chunk = q.a;
            while (chunk != null) {
                for (int index = 0; index < 4; index++) {
                    Object item = chunk[index];
                    if (item == null) {
                        break;
                    }
                    // A true result stops delivery at once and leaves emitting set.
                    if (f_2.acceptFull(item, this.downstream)) {
                        return;
                    }
                }
                chunk = (Object[]) chunk[4];
            }
        }
    }


    @Override
    public void dispose() {
        // Requires b() to have stored a Disposable first; before that upstreamDisposable is null.
        upstreamDisposable.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstreamDisposable.isDisposed();
    }
}
