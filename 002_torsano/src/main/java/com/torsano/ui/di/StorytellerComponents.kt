/*
 * Returns the process-wide component held by SdkHolder, so code outside injection can reach it.
 */
package com.torsano.ui.di

object StorytellerComponents {
    fun getStorytellerComponent(): StorytellerComponent = SdkHolder.storytellerGlobalComponent
}
