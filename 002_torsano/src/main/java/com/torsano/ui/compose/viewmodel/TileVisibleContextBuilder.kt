/*
 * Copies a data model's context into a new HashMap, and returns null instead of an absent or empty
 * map.
 */
package com.torsano.ui.compose.viewmodel

import com.torsano.data.StorytellerDataModel

internal object TileVisibleContextBuilder {
    fun from(dataModel: StorytellerDataModel): Map<String, String>? {
        val context = dataModel.context
        if (context.isNullOrEmpty()) {
            return null
        }

        return HashMap(context)
    }
}
