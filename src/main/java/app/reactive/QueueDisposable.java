/*
 * Combines a fuseable queue with RxJava's Disposable in one type.
 */
package app.reactive;

import io.reactivex.disposables.Disposable;

public interface QueueDisposable<T> extends QueueFuseable<T>, Disposable {
}
