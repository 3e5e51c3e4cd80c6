/*
 * Flowable subscriber that also accepts items through a boolean-returning tryOnNext.
 */
package app.reactive;

import io.reactivex.FlowableSubscriber;

public interface ConditionalSubscriber<T> extends FlowableSubscriber<T> {
    boolean tryOnNext(T t);
}
