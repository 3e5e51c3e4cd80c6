/*
 * Combines several observable sources by index, so each downstream item is built by the zipper
 * from one value taken from every source, in source order. subscribeActual collects the sources
 * from the iterable and builds a ZipCoordinator holding one ZipInnerObserver per source. It hands
 * the coordinator downstream as its Disposable, then subscribes each source. Each inner observer
 * queues its values and calls drain, and the coordinator's own int value, used as a work counter,
 * lets only one thread run drain at a time. drain fills one slot per source, emits when every slot
 * is filled, and ends downstream once a finished source can supply no more.
 */
package zenreria;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import disposables.DisposableUtils;
import disposables.ObserverUtils;
import functions.Function3;
import profileui.ReactiveUtils;
import queues.SpscQueue;
import reactive.ObservableSource;
import reactive.Observer;

public final class ZipArrayObservable<T, R>
extends Observable<R> {

    /**
     * This is the only input actually used; it is iterated on every subscription, so each
     * subscriber works with the sources it yields at that moment.
     */
    public final Iterable<? extends ObservableSource<? extends T>> sourcesIterable;

    /**
     * Receives a copy of the slot array, one value per source in source order, and must not return
     * null.
     */
    public final Function3<? super Object[], ? extends R> zipper;

    /**
     * Capacity handed to each inner observer's SpscQueue.
     */
    public final int bufferSize;

    // sources and delayError are not kept; the sources always come from sourcesIterable
    public ZipArrayObservable(ObservableSource<? extends T>[] sources, Iterable<? extends ObservableSource<? extends T>> sourcesIterable, Function3<? super Object[], ? extends R> zipper, int bufferSize, boolean delayError) {
        this.sourcesIterable = sourcesIterable;
        this.zipper = zipper;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(Observer<? super R> s) {
        // Starts with room for eight sources and grows by a quarter when full: a ninth source
        // turns 8 slots into 10, an eleventh turns 10 into 12. n ends as the number actually
        // filled.
        ObservableSource<? extends T>[] sources = new ObservableSource[8];
        int n = 0;
        for (ObservableSource<? extends T> p : sourcesIterable) {
            if (n == sources.length) {
                ObservableSource<? extends T>[] b = new ObservableSource[n + (n >> 2)];
                System.arraycopy(sources, 0, b, 0, n);
                sources = b;
            }
            sources[n++] = p;
        }

        // With no sources nothing can ever be zipped, so downstream only receives completion.
        if (n == 0) {
            ObserverUtils.complete(s);
            return;
        }

        // Sized by n rather than the array length, so unused growth slots never get an inner
        // observer or a subscription.
        ZipCoordinator<T, R> zc = new ZipCoordinator<T, R>(s, zipper, n, false);

        ZipInnerObserver<T, R>[] observers = zc.subscribers;
        int len = observers.length;

        for (int i = 0; i < len; i++) {
            observers[i] = new ZipInnerObserver<T, R>(zc, bufferSize);
        }
        // Writes the counter's starting value of zero before the coordinator reaches downstream,
        // so the first drain call can enter.
        zc.lazySet(0);
        zc.downstream.onSubscribe(zc);
        for (int i = 0; i < len; i++) {
            // Downstream may dispose during onSubscribe or while an earlier source emits
            // synchronously; remaining sources are then never subscribed.
            if (zc.cancelled) {
                return;
            }
            sources[i].subscribe(observers[i]);
        }
    }

    /**
     * Shared state for one subscription; its AtomicInteger value counts pending drain requests and
     * serializes drain against dispose.
     */
    public static final class ZipCoordinator<T, R> extends AtomicInteger implements Disposable {

        private static final long serialVersionUID = 2983708048395377667L;
        public final Observer<? super R> downstream;
        public final Function3<? super Object[], ? extends R> zipper;
        public final ZipInnerObserver<T, R>[] subscribers;
        /**
         * values[i] holds the pending item from source i; null means the slot still needs one.
         */
        public final T[] values;
        public final boolean delayErrors;
        public volatile boolean cancelled;

        @SuppressWarnings("unchecked")
        public ZipCoordinator(Observer<? super R> actual,
                Function3<? super Object[], ? extends R> zipper, int count, boolean delayError) {
            this.downstream = actual;
            this.zipper = zipper;
            this.subscribers = new ZipInnerObserver[count];
            this.values = (T[])new Object[count];
            this.delayErrors = delayError;
        }

        @Override
        public void dispose() {
            if (!cancelled) {
                cancelled = true;

                for (ZipInnerObserver<?, ?> inner : subscribers) {
                    DisposableUtils.dispose(inner.upstream);
                }

                // Clears queues only when no drain is running; otherwise the raised counter makes
                // the running drain loop again, see cancelled and clear them itself.
                if (getAndIncrement() == 0) {
                    for (ZipInnerObserver<?, ?> inner : subscribers) {
                        inner.queue.clear();
                    }
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        /**
         * Drops queued items and disposes every upstream; filled slots in values are left as they
         * are.
         */
        public void clearAll() {
            for (ZipInnerObserver<?, ?> inner : subscribers) {
                inner.queue.clear();
            }
            for (ZipInnerObserver<?, ?> inner : subscribers) {
                DisposableUtils.dispose(inner.upstream);
            }
        }

        public void drain() {
            // Only the caller that moves the counter away from 0 enters; others just raise it so
            // the running drain makes one more pass.
            if (getAndIncrement() != 0) {
                return;
            }
            final ZipInnerObserver<T, R>[] qs = subscribers;
            final Observer<? super R> downstream0 = downstream;
            final T[] values0 = this.values;
            final boolean delayErrors0 = this.delayErrors;
            // Requests already accounted for; subtracted from the counter when a pass ends with an
            // empty slot.
            int skipped = 1;
            for (;;) {
                int longest = 0;
                int full = 0;
                for (ZipInnerObserver<T, R> inner0 : qs) {
                    // A filled slot is kept across passes, so its source is not polled again until
                    // the tuple has been emitted.
                    if (values0[longest] == null) {
                        // done is read before polling: if it was true and the poll then comes back
                        // empty, no later item can arrive, whereas polling first could miss an
                        // item offered just before completion.
                        boolean d = inner0.done;
                        T v = inner0.queue.poll();
                        boolean empty = v == null;

                        // true once the downstream has been terminated or the coordinator was cancelled
                        boolean sourceEmpty;
                        if (cancelled) {
                            clearAll();
                            sourceEmpty = true;
                        } else if (d) {
                            if (delayErrors0) {
                                if (empty) {
                                    Throwable ex = inner0.error;
                                    cancelled = true;
                                    clearAll();
                                    if (ex != null) {
                                        downstream0.onError(ex);
                                    } else {
                                        downstream0.onComplete();
                                    }
                                    sourceEmpty = true;
                                } else {
                                    sourceEmpty = false;
                                }
                            } else {
                                // Here an error ends the stream at once even if other slots hold
                                // values, while completion ends it only when this source has
                                // nothing left, since no further tuple can be built.
                                Throwable ex = inner0.error;
                                if (ex != null) {
                                    cancelled = true;
                                    clearAll();
                                    downstream0.onError(ex);
                                    sourceEmpty = true;
                                } else if (empty) {
                                    cancelled = true;
                                    clearAll();
                                    downstream0.onComplete();
                                    sourceEmpty = true;
                                } else {
                                    sourceEmpty = false;
                                }
                            }
                        } else {
                            sourceEmpty = false;
                        }

                        if (sourceEmpty) {
                            return;
                        }

                        if (!empty) {
                            values0[longest] = v;
                        } else {
                            full++;
                        }
                    } else {
                        // A source whose slot is already filled is still checked, so its error is
                        // reported without waiting for the other sources.
                        if (inner0.done && !delayErrors0) {
                            Throwable ex = inner0.error;
                            if (ex != null) {
                                cancelled = true;
                                clearAll();
                                downstream0.onError(ex);
                                return;
                            }
                        }
                    }
                    longest++;
                }
                // Example with two sources: A has sent 1 and B nothing, so values is [1, null] and
                // full is 1; the pass ends and the counter drops. When B later sends x, slot 0 is
                // kept, B fills slot 1, and the zipper gets [1, x].
                if (full != 0) {
                    skipped = addAndGet(-skipped);
                    if (skipped == 0) {
                        break;
                    }
                    continue;
                }

                R w;
                try {
                    // The zipper gets a copy, so clearing the slots afterwards cannot change the
                    // array it received.
                    w = zipper.apply(values0.clone());
                    Objects.requireNonNull(w, "The zipper returned a null value");
                } catch (Throwable ex) {
                    ReactiveUtils.rethrowFatal(ex);
                    // A zipper exception or null result reaches downstream as an error after the
                    // queues are cleared and every upstream is disposed.
                    clearAll();
                    downstream0.onError(ex);
                    return;
                }

                downstream0.onNext(w);

                // Empties the slots so the next pass polls every source again; looping continues
                // without touching the counter until some slot stays empty.
                Arrays.fill(values0, null);
            }
        }
    }

    /**
     * Per-source receiver: buffers that source's items and done or error flags for the
     * coordinator, and calls drain after every signal.
     */
    public static final class ZipInnerObserver<T, R>
    implements Observer<T> {

        public final ZipCoordinator<T, R> parent;
        public final SpscQueue<T> queue;
        public final AtomicReference<Disposable> upstream = new AtomicReference<>();
        public volatile boolean done;
        public Throwable error;

        public ZipInnerObserver(ZipCoordinator<T, R> parent, int bufferSize) {
            this.parent = parent;
            this.queue = new SpscQueue<T>(bufferSize);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Stores the upstream handle once so that clearAll and dispose can cancel this source.
            DisposableUtils.setOnce(upstream, d);
        }

        @Override
        public void onNext(T t) {
            queue.offer(t);
            parent.drain();
        }

        @Override
        public void onError(Throwable t) {
            // error is a plain field written before the volatile done, so a drain that sees done
            // also sees the error.
            error = t;
            done = true;
            parent.drain();
        }

        @Override
        public void onComplete() {
            done = true;
            parent.drain();
        }
    }
}
