/*
 * Passes a string, with one zero-filled row of 30 floats, to t4.e_2.g under the
 * MTML_INTEGRITY_DETECT constant. It returns whether the first string given back differs from
 * "none". Throwables from these calls are handed to c5.a_2.a rather than propagated.
 */
package integrity;

import java.util.Arrays;

public final class IntegrityChecker {

    public static boolean checked = false;
    public static boolean tampered = false;

    public static boolean detect(String data) {
        if (c5.a_2.b(IntegrityChecker.class)) {
            return false;
        }
        boolean skipped;
        try {
            skipped = c5.a_2.b(IntegrityChecker.class);
        } catch (Throwable t) {
            c5.a_2.a(t, IntegrityChecker.class);
            return false;
        }
        // Stays null when the prediction is skipped or fails
        String value = null;
        if (!skipped) {
            try {
                float[] v = new float[30];
                Arrays.fill(v, 0);
                String[] modelResult = t4.e_2.g(
                        t4.e_2.d_2.MTML_INTEGRITY_DETECT,
                        new float[][]{v},
                        new String[]{data});
                // A null result array is mapped to "none" and so yields false; otherwise only
                // element 0 is read.
                value = (modelResult == null) ? "none" : modelResult[0];
            } catch (Throwable t) {
                try {
                    c5.a_2.a(t, IntegrityChecker.class);
                } catch (Throwable th) {
                    c5.a_2.a(th, IntegrityChecker.class);
                    return false;
                }
            }
        }
        try {
            // For example, "none" gives false and any other returned label gives true.
            return !"none".equals(value);
        } catch (Throwable th) {
            c5.a_2.a(th, IntegrityChecker.class);
            return false;
        }
    }
}
