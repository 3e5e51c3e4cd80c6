package na;

import dagger.internal.MapProviderFactory;

import java.util.Map;

/**
 * The decompiled name of dagger.internal.MapProviderFactory: the provider of the
 * component's view-model map. `new na.d_2.b_2<>(n, null)` is MapProviderFactory.builder(n), its
 * map `.a` the entries put so far, and `new na.d_2<>(builder.a, null)` builder.build(). Dagger's
 * own MapProviderFactory holds the entries; its map hands back the providers as they were put,
 * so V is the providers' type.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class d_2<K, V extends javax.inject.Provider<?>> implements zb.a_2<Map<K, V>> {
    private final MapProviderFactory factory;

    public d_2(Map<K, V> entries, Object unused) {
        MapProviderFactory.Builder builder = MapProviderFactory.builder(entries.size());
        for (Map.Entry<K, V> entry : entries.entrySet()) {
            builder.put(entry.getKey(), entry.getValue());
        }
        this.factory = builder.build();
    }

    @Override
    public Map<K, V> get() {
        return (Map<K, V>) factory.get();
    }

    /** MapProviderFactory.Builder under its decompiled name; see a_2.a_3 for the map. */
    public static final class b_2<K, V> extends a_2.a_3<K, V> {
        public b_2(int size, Object unused) {
            super(size);
        }
    }
}
