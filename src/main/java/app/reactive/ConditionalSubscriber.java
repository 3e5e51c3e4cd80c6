package app.reactive;

import reactivecore.FlowSubscriber;

public interface ConditionalSubscriber<T> extends FlowSubscriber<T> {
    /**
     * Same as onNext, but returns a boolean the caller can act on.
     */
    boolean tryOnNext(T t);
}
