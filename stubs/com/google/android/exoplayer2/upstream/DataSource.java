// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.io.InputStream;

/** Reads data from a URI. */
public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    /**
     * ExoPlayer's open takes a DataSpec and returns a length.
     */
    InputStream open(String uri) throws IOException;
}
