// Stand-in for com.facebook.CallbackManager (com.facebook.android:facebook-core): routes activity results to the
// callbacks registered through it. The stand-in login never starts an activity, so no result is ever its own.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
