/*
 * Appends the call adapter factory to the given list, then builds a Retrofit from the builder and
 * returns an implementation of the requested interface.
 */
package app.bridge;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class AdapterRegistrar {

    public static Object adaptCall(List adapters, RxJava2CallAdapterFactory callAdapterFactory,
            Retrofit.Builder retrofitBuilder, Class clazz) {
        adapters.add(callAdapterFactory);
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(clazz);
    }
}
