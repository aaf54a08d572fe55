/*
 * Interface for preloading that declares no methods of its own.
 */
package com.torsano.data.preloading;

public abstract interface PreloadingPort {
}
