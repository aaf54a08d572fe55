/*
 * Each invocation pushes the stored auto-reload config into the data model's autoReloadConfig, so two
 * invocations emit it twice.
 */
package com.torsano.data

import com.torsano.domain.entities.stories.StoryAutoReloadConfig

internal class AutoReloadEmitLambda(
    private val storiesDataModel: StoriesDataModel,
    private val config: StoryAutoReloadConfig
) {

    suspend operator fun invoke() {
        storiesDataModel.autoReloadConfig.emit(config)
    }
}
