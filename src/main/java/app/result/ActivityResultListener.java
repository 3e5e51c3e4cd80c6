package app.result;

import android.content.Intent;

/**
 * Simple interface for listening to results from the parent activity
 */
public interface ActivityResultListener {
    /**
     * Receives the request code and the result intent; no result code is passed.
     */
    void onActivityResult(int requestCode, Intent data);
}
