/*
 * How far the user got through a story, as worked out by StoriesDataModel.
 */
package com.torsano.domain.usecases.data

internal enum class ReadProgress {
    NeverOpened,
    InProgress,
    Completed,
}
