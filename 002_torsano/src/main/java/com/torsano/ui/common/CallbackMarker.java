/*
 * Interface with no methods, implemented by EmptyHandlerHolder as a plain type tag.
 */
package com.torsano.ui.common;

public interface CallbackMarker {
}
