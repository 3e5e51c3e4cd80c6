/*
 * Turns a single-value source into a stream of results. Subscribing wraps the downstream in one
 * FlatMapObserver, hands it downstream, then subscribes it to the source. When the source delivers
 * its value, the mapper yields an inner source, and the same observer subscribes to that one and
 * relays its values, error and completion downstream. Because the observer extends
 * AtomicReference<Disposable>, the disposable it is given sits in that single slot, which dispose
 * and isDisposed read.
 */
package app.rx;

import cb.e_2;

import db.c_2;

import profileui.d_2;

import io.reactivex.Observable;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import za.g_2;
import za.h_2;
import za.i_2;

public final class SingleFlatMapObservable<T, R> extends Observable<R> {

    public final SingleSource<T> source;

    public final e_2<? super T, ? extends g_2<? extends R>> mapper;

    public SingleFlatMapObservable(SingleSource<T> source,
                                   e_2<? super T, ? extends g_2<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void m(h_2<? super R> observer) {
        FlatMapObserver<T, R> parent = new FlatMapObserver<>(observer, mapper);
        // Downstream receives the parent before the source is subscribed, so it holds the parent
        // before any event can arrive.
        observer.b(parent);
        source.a(parent);
    }

    /**
     * One instance serves both stages: it receives the single's value in onSuccess and, after
     * subscribing to the inner source, that source's events through a, c and onComplete.
     */
    public static final class FlatMapObserver<T, R> extends AtomicReference<Disposable>
            implements h_2<R>, i_2<T>, Disposable {

        private static final long serialVersionUID = -8948264376121066672L;

        public final h_2<? super R> downstream;

        public final e_2<? super T, ? extends g_2<? extends R>> mapper;

        public FlatMapObserver(h_2<? super R> actual,
                               e_2<? super T, ? extends g_2<? extends R>> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void a(Throwable throwable) {
            downstream.a(throwable);
        }

        @Override
        public void b(Disposable d) {
            c_2.replace(this, d);
        }

        @Override
        public void c(R r) {
            downstream.c(r);
        }

        @Override
        public void dispose() {
            c_2.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return c_2.isDisposed(get());
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onSuccess(T value) {
            g_2<? extends R> p;

            try {
                // A null from the mapper becomes a NullPointerException, which the catch below
                // reports exactly like an exception thrown by the mapper.
                p = Objects.requireNonNull(mapper.apply(value), "The mapper returned a null Publisher");
            } catch (Throwable ex) {
                d_2.h(ex);
                // After an error nothing further is subscribed, so downstream sees only this
                // error.
                downstream.a(ex);
                return;
            }

            // The observer itself is passed to the inner source, so that source's later values
            // reach c and its end reaches onComplete or a.
            p.d(this);
        }
    }
}
