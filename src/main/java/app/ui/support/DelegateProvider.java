/*
 * Declares a single accessor that returns an OpenHelper supplied by the implementer.
 */
package app.ui.support;

import sqlite.OpenHelper;

public interface DelegateProvider {
    OpenHelper getDelegate();
}
