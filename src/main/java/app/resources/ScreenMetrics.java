/*
 * Returns the display metrics of the system-level Resources rather than those of any app context.
 * The reference string is used only in the f_2.e call before the lookup.
 */
package app.resources;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import f5.f_2;

public final class ScreenMetrics {
    public static DisplayMetrics displayMetricsFor(String reference) {
        Resources system = Resources.getSystem();

        f_2.e(system, reference);
        return system.getDisplayMetrics();
    }
}
