/*
 * Wraps one load-then-callback step as a callable object. Invoking it suspends on the loader's
 * loadStories, passing a fixed first argument of true plus the stored ids, smooth flag and batch
 * size. Only after that call returns does it run block.
 */
package com.torsano.data

import kotlinx.coroutines.withContext

/**
 * Loads stories through [loader] and then runs [block] on the loader's main dispatcher.
 *
 * @param loader The StoryDataSource responsible for loading story data.
 * @param storyId The identifier of the story to load. Can be null.
 * @param pageId The identifier of the page to focus on. Can be null.
 * @param externalId The external identifier of the story. Can be null.
 * @param smooth Indicates whether the story loading should be smooth.
 * @param batchSize The number of stories to load in each batch.
 * @param block A suspend function block to be executed when the stories are loaded.
 */
internal class LoadAndNotifyLambda(
    private val loader: StoryDataSource,
    private val storyId: String?,
    private val pageId: String?,
    private val externalId: String?,
    private val smooth: Boolean,
    private val batchSize: Int,
    private val block: suspend () -> Unit
) {
    /**
     * Invokes the lambda to load stories and notify changes.
     */
    suspend operator fun invoke() {
        loader.loadStories(
            true,
            storyId,
            pageId,
            externalId,
            smooth,
            batchSize
        )
        // Switching context here runs block on mainDispatcher even when invoke is called from
        // another dispatcher, and an exception from loadStories skips block entirely.
        withContext(loader.mainDispatcher) {
            block()
        }
    }
}
