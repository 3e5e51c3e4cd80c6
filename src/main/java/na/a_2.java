package na;

import java.util.LinkedHashMap;

/**
 * The decompiled name of dagger.internal.AbstractMapFactory; only its Builder is read,
 * through its map field `a`, whose entries na.d_2 hands to Dagger's MapProviderFactory.
 */
public final class a_2 {
    private a_2() {
    }

    public static class a_3<K, V> {
        public final LinkedHashMap<K, zb.a_2<V>> a;

        a_3(int size) {
            this.a = new LinkedHashMap<>(size);
        }
    }
}
