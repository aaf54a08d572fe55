/*
 * The facade's and part 001's ways to the one root component, StorytellerComponent, that
 * StorytellerContentProvider stored in SdkHolder.
 */
package com.torsano.ui.di

object StorytellerGraph {
    fun component(): StorytellerComponent = SdkHolder.storytellerComponent as StorytellerComponent
}

object ComponentLocator {
    fun get(): StorytellerComponent = StorytellerGraph.component()
    fun appComponent(): StorytellerComponent = StorytellerGraph.component()
    fun component(): StorytellerComponent = StorytellerGraph.component()
    fun getComponent(): StorytellerComponent = StorytellerGraph.component()
    fun storytellerComponent(): StorytellerComponent = StorytellerGraph.component()

    @Suppress("UNCHECKED_CAST")
    fun <T> getAs(): T = SdkHolder.storytellerComponent as T
}

/** Part 001's and other callers' names for the root component. */
typealias AppComponent = StorytellerComponent
typealias AppComponentImpl = StorytellerComponent
typealias StorytellerComponentImpl = StorytellerComponent
typealias StorytellerSdkWithFeatures = StorytellerComponent
typealias UiComponent = StorytellerComponent
typealias UiComponentImpl = StorytellerComponent
