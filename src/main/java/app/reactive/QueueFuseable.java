/*
 * A SimpleQueue that also takes an int fusion request, returning an int.
 */
package app.reactive;

public interface QueueFuseable<T> extends SimpleQueue<T> {
    int requestFusion(int i);
}
