/*
 * A Provider whose get() unwraps CysaDexCore's repository Lazy through getValue(); Holder keeps
 * one shared provider, created when Holder is first used.
 */
package app.di2;

import app.cysadex.CysaDexCore;

/** Provides the CysaDex video data source (datasource.CloudMatrixDataSource) of CysaDexCore. */
public final class MatchStoreFactory implements javax.inject.Provider {
    @Override
    public Object get() {
        return CysaDexCore.INSTANCE.getRepositoryLazy().getValue();
    }

    public static final class Holder {
        public static final MatchStoreFactory INSTANCE = new MatchStoreFactory();
    }
}
