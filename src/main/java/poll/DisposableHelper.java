/*
 * Adds toAdd to compositeDisposable after checking that disposable and compositeDisposable are
 * non-null; the given names appear in the exception message.
 */
package poll;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

public final class DisposableHelper {
    public static void addTo(Disposable disposable, String myDisposableName, CompositeDisposable compositeDisposable, String compositeName, Disposable toAdd) {
        Intrinsics.checkParameterIsNotNull(disposable, myDisposableName);
        Intrinsics.checkParameterIsNotNull(compositeDisposable, compositeName);
        compositeDisposable.add(toAdd);
    }
}
