/*
 * Abstract class with no members; it only gives preload tasks a common type.
 */
package com.torsano.data.preloading;

public abstract class PreloadTask {
}
