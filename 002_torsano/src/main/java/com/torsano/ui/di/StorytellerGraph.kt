/*
 * The facade's and part 001's ways to the one root component, StorytellerComponent, that
 * StorytellerContentProvider stored in SdkHolder.
 */
package com.torsano.ui.di

internal object StorytellerGraph {
    fun component(): StorytellerComponent = SdkHolder.storytellerComponent as StorytellerComponent
}

internal object ComponentLocator {
    fun get(): StorytellerComponent = StorytellerGraph.component()
    fun appComponent(): StorytellerComponent = StorytellerGraph.component()
    fun component(): StorytellerComponent = StorytellerGraph.component()
    fun getComponent(): StorytellerComponent = StorytellerGraph.component()
    fun storytellerComponent(): StorytellerComponent = StorytellerGraph.component()

    @Suppress("UNCHECKED_CAST")
    fun <T> getAs(): T = SdkHolder.storytellerComponent as T
}

internal object UiComponentHolder {
    fun component(): StorytellerComponent = StorytellerGraph.component()
}

/** Part 001's and other callers' names for the root component. */
internal typealias AppComponent = StorytellerComponent
internal typealias AppComponentImpl = StorytellerComponent
internal typealias StorytellerComponentImpl = StorytellerComponent
internal typealias StorytellerSdkWithFeatures = StorytellerComponent
internal typealias UiComponent = StorytellerComponent
internal typealias UiComponentImpl = StorytellerComponent
