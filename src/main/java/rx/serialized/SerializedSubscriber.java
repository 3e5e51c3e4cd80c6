/*
 * Signals arriving from several threads reach the downstream one at a time. A thread that finds
 * nobody emitting claims emitting under the lock and delivers outside it. Threads arriving
 * meanwhile append their signal to a lazily created queue. After delivering an item, the emitting
 * thread drains that queue in emitLoop. done blocks further signals once a terminal one is
 * accepted, and request and cancel go straight to the upstream stored in d.
 */
package rx.serialized;

import org.reactivestreams.Subscription;

import pb.e_2;

import qb.b_2;
import qb.f_2;

import za.d_2;

/**
 * Serializes the next, error and complete calls made to a downstream {@link ce.a_2}
 * into a single sequential stream of next/error/complete events.
 * <p>
 * Note that next, error and complete are never called concurrently with each other.
 */
public final class SerializedSubscriber<T> implements d_2<T>, Subscription {
    public final ce.a_2<? super T> downstream;

    public Subscription upstream;

    public boolean emitting;
    public b_2<Object> queue;
    public volatile boolean done;

    public SerializedSubscriber(ce.a_2<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void d(Subscription s) {
        // upstream is stored, and downstream is handed this wrapper, only when e_2.validate
        // accepts s.
        if (e_2.validate(this.upstream, s)) {
            this.upstream = s;
            downstream.d(this);
        }
    }

    @Override
    public void c(T t) {
        // This unlocked read of the volatile done is a fast path; it is checked again under the
        // lock because another thread may terminate in between.
        if (done) {
            return;
        }
        // A null item cancels the upstream and becomes an error delivered through a, so the
        // downstream never receives null.
        if (t == null) {
            upstream.cancel();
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
                    q = new b_2<Object>(4);
                    queue = q;
                }
                q.b(f_2.next(t));
                return;
            }
            // emitting is claimed under the lock, but delivery happens outside it, so downstream
            // callbacks never run while the monitor is held.
            emitting = true;
        }
        downstream.c(t);
        // Signals queued by other threads while this item was delivered are handed on here, in
        // arrival order.
        emitLoop();
    }
    @Override
    public void a(Throwable t) {
        if (done) {
            // An error after termination is passed to sb.a_2.b instead of the downstream, which
            // has already received its terminal signal.
            sb.a_2.b(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                if (emitting) {
                    // done is set before the error is queued, so no later signal gets queued
                    // behind it; the emitting thread delivers the error when it drains.
                    done = true;
                    b_2<Object> q = queue;
                    if (q == null) {
                        q = new b_2<Object>(4);
                        queue = q;
                    }
                    q.c(f_2.error(t));
                    return;
                }
                done = true;
                emitting = true;
                reportError = false;
            }
        }

        if (reportError) {
            sb.a_2.b(t);
            return;
        }

        downstream.a(t);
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
                    q = new b_2<Object>(4);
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

    /**
     * Each pass takes the whole queue and leaves null in its place under the lock, then delivers
     * outside the lock. The loop clears emitting only when it finds no queue, so signals added
     * during a pass are picked up by the next pass.
     */
    void emitLoop() {
        for (;;) {
            b_2<Object> q;

            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // When q.a returns true the method returns with emitting still set, so later signals
            // are only queued.
            if (q.a(downstream)) {
                return;
            }
        }
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }
}
