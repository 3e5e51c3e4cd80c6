/*
 * Holds a fragment and two strings, builds the authorize redirect URI, and ends the fragment's
 * host activity with a result code and intent.
 */
package app.facebook;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.c_2;

import androidx.fragment.app.Fragment;

import com.facebook.f_2;
import com.facebook.m_2;

import java.util.HashSet;

import z4.p_2;

public class FacebookAuthHelper {

    public Fragment fragment;
    public String clientState;
    public String loginMessage;

    public FacebookAuthHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    // builds the "fb...://authorize" redirect uri
    public static String buildAuthorizeUri() {
        StringBuilder fbUri = c_2.a("fb");
        HashSet<m_2> behaviors = f_2.a;
        p_2.e();
        return w.p_2.a(fbUri, f_2.c, "://authorize");
    }

    // calls finish on the internal fragments activity and sets the intent + result code
    public final void finishWithResult(int resultCode, Intent intent) {
        // When the fragment is not added, or has no activity, the call does nothing, so the result
        // is dropped without an error.
        if (fragment.isAdded()) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // The result is set before finish() so that it is delivered with the finishing
                // activity.
                activity.setResult(resultCode, intent);
                activity.finish();
            }
        }
    }
}
