/*
 * A Provider that returns the stream services' stream service on each get() and caches nothing
 * itself; Holder keeps one shared provider, created on first use.
 */
package app.di2;

import app.videostream.StreamServices;

/** Provides the live-stream data source (datasource.LiveStreamDataSource) of the stream services. */
public final class TrackingConfigFactory implements javax.inject.Provider {
    @Override
    public Object get() {
        return StreamServices.INSTANCE.getStreamService();
    }

    public static final class Holder {
        public static final TrackingConfigFactory INSTANCE = new TrackingConfigFactory();
    }
}
