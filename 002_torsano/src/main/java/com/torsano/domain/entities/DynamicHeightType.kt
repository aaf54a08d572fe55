/*
 * Names the two ways a view's height can be set: automatic or dynamic.
 */
package com.torsano.domain.entities

import androidx.annotation.Keep

/**
 * The ways the height of a view can be determined.
 */
@Keep
enum class DynamicHeightType {
    AUTOMATIC,
    DYNAMIC,
}
