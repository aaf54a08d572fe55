/*
 * Stateless singleton that implements the empty CallbackMarker interface; reuse INSTANCE instead
 * of constructing more.
 */
package com.torsano.ui.common;

public final class EmptyHandlerHolder implements CallbackMarker {
    public static final EmptyHandlerHolder INSTANCE = new EmptyHandlerHolder();
}
