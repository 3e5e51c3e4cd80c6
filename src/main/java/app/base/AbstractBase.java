/*
 * Abstract base type whose nested Impl subclass takes a Builder and keeps nothing from it.
 */
package app.base;

public abstract class AbstractBase {

    public static class Impl extends AbstractBase {
        public Impl(Builder builder) {
        }
    }
}
