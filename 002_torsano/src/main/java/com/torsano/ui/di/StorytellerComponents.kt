/*
 * Returns the process-wide component held by SdkHolder, so code outside injection can reach it.
 */
package com.torsano.ui.di

internal object StorytellerComponents {
    fun getStorytellerComponent(): StorytellerComponent = SdkHolder.storytellerGlobalComponent as StorytellerComponent

    @get:JvmName("storytellerComponentProperty")
    val storytellerComponent: StorytellerComponent
        get() = getStorytellerComponent()

    fun get(): StorytellerComponent = getStorytellerComponent()

    fun component(): StorytellerComponent = getStorytellerComponent()

    fun getComponent(): StorytellerComponent = getStorytellerComponent()

    fun getSdkComponent(): StorytellerComponent = getStorytellerComponent()

    fun instance(): StorytellerComponent = getStorytellerComponent()
}
