/*
 * Creates a new lazy list state at its default scroll position each time it is called.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyListState

internal object LazyListStateFactory : Function0<LazyListState> {
    override operator fun invoke(): LazyListState {
        return LazyListState()
    }
}
