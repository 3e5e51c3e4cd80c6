/*
 * Appends four strings to the given builder in argument order, modifying it in place.
 */
package app.ui.support;

public final class StringAppender {
    public static void appendAll(StringBuilder sB, String s1, String s2, String s3, String s4) {
        sB.append(s1);
        sB.append(s2);
        sB.append(s3);
        sB.append(s4);
    }
}
