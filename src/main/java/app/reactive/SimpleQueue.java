/*
 * Minimal queue contract of offer, poll, emptiness check and clear, where poll may throw.
 */
package app.reactive;

public interface SimpleQueue<T> {
    void clear();

    boolean isEmpty();

    boolean offer(T value);

    T poll() throws Exception;
}
