/*
 * Declares a method-less interface that DataStorageFactory casts its first provider's output to.
 */
package com.torsano.data.storage;

public interface StorageSource {
}
