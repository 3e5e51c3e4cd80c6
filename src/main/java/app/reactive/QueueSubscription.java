/*
 * Combines a fuseable queue with a Reactive Streams Subscription in one type.
 */
package app.reactive;

import org.reactivestreams.Subscription;

public interface QueueSubscription<T> extends QueueFuseable<T>, Subscription {
}
