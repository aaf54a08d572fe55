/*
 * Declares an empty final class that holds no fields or methods and cannot be extended.
 */
package com.torsano.data.storage;

public final class StorageConfig {
}
