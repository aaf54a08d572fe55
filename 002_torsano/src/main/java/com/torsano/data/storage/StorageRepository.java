/*
 * Declares an empty interface; StoryStorageFactory hands an instance of it to UserStatusCache.
 */
package com.torsano.data.storage;

public interface StorageRepository {
}
