package zb;

/**
 * The decompiled name of javax.inject.Provider, kept so the hand-written component
 * (app/di2) and its provider factories compile as they stand. Every provider of the component is
 * one, and so a javax.inject.Provider.
 */
public interface a_2<T> extends javax.inject.Provider<T> {
}
