package na;

import dagger.internal.DoubleCheck;

/**
 * The decompiled name of dagger.internal.DoubleCheck: `new na.b_2<>(p)` is
 * DoubleCheck.provider(p), the provider that builds its product once and then hands out that one
 * instance. Dagger's own DoubleCheck does the work.
 */
public final class b_2<T> implements zb.a_2<T> {
    private final javax.inject.Provider<T> cached;

    public b_2(javax.inject.Provider<T> provider) {
        this.cached = DoubleCheck.provider(provider);
    }

    @Override
    public T get() {
        return cached.get();
    }
}
