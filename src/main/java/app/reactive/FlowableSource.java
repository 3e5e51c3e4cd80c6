/*
 * Anything that can expose its data as an RxJava Flowable.
 */
package app.reactive;

import io.reactivex.Flowable;

public interface FlowableSource<T> {
    Flowable<T> getFlowable();
}
