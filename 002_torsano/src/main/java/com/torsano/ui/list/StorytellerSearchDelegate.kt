/*
 * Holds one mutable collection string, shared per injection singleton; reset empties it.
 */
package com.torsano.ui.list

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the search state shared between search views.
 */
@Singleton
class StorytellerSearchDelegate @Inject constructor() {
    var collection = ""

    fun reset() {
        collection = ""
    }
}
