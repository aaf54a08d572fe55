/*
 * Final class that declares no fields or methods.
 */
package com.torsano.data.preloading;

public final class PreloadingUtils {
}
