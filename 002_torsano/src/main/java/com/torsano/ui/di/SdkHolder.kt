/*
 * Holds the root component and the app-wide data source scope. StorytellerContentProvider.onCreate
 * sets both before Application.onCreate runs, so every later reader finds them.
 */
package com.torsano.ui.di

import com.torsano.ui.di.datasource.DataSourceScope

object SdkHolder {
    lateinit var storytellerComponent: RememberComponentScope
    lateinit var dataSourceScope: DataSourceScope

    val storytellerGlobalComponent: RememberComponentScope
        get() = storytellerComponent

    val stComponent: RememberComponentScope
        get() = storytellerComponent
}

/** The root component stored in [SdkHolder]; callers cast it to StorytellerComponent. */
fun getStorytellerComponent(): RememberComponentScope = SdkHolder.storytellerComponent

fun storytellerComponent(): RememberComponentScope = SdkHolder.storytellerComponent

fun uiComponent(): RememberComponentScope = SdkHolder.storytellerComponent
