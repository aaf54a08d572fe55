/*
 * Dagger factory returning a new ContextThemeResolver on each get(); the components cache it with
 * DoubleCheck.
 */
package com.torsano.ui;

import dagger.internal.Factory;

public final class DiConstants implements Factory<ContextThemeResolver> {
    public static final DiConstants INSTANCE = new DiConstants();

    @Override
    public final ContextThemeResolver get() {
        return new ContextThemeResolver();
    }
}
