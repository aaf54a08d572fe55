/*
 * One shared listener instance that declares no members beyond its base class.
 */
package com.torsano.ui.common;

public final class NoOpImageRequestListener extends ImageRequestListenerBase {
    public static final NoOpImageRequestListener INSTANCE = new NoOpImageRequestListener();
}
