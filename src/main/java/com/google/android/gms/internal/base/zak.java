/*
 * Fixes ServiceMappers to Object and Drawable type arguments and passes 10 to its constructor.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import cache.ServiceMappers;

public final class zak extends ServiceMappers<Object, Drawable> {

    public zak() {
        super(10);
    }
}
