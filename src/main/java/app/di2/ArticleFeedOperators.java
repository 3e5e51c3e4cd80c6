/*
 * A Provider whose get() returns the stream services' session service on each call; Holder keeps
 * one shared provider, created when Holder is first used.
 */
package app.di2;

import app.videostream.StreamServices;

/** Provides the playback-session data source (datasource.SessionDataSource) of the stream services. */
public final class ArticleFeedOperators implements javax.inject.Provider {
    @Override
    public Object get() {
        return StreamServices.INSTANCE.getSessionService();
    }

    public static final class Holder {
        public static final ArticleFeedOperators INSTANCE = new ArticleFeedOperators();
    }
}
