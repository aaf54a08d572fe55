/*
 * Accessors for the root component stored in SdkHolder, under the names the callers use. Each
 * returns the component as its scope type; callers cast it to the component type they read.
 */
package com.torsano.ui.di

import com.torsano.ui.di.datasource.DataSourceScope

object ComponentProvider {
    fun appComponent(): RememberComponentScope = SdkHolder.storytellerComponent
    fun getStorytellerComponent(): RememberComponentScope = SdkHolder.storytellerComponent
}

object UiInjector {
    fun component(): RememberComponentScope = SdkHolder.storytellerComponent
}

object ComponentHolder {
    fun getComponent(): RememberComponentScope = SdkHolder.storytellerComponent
}

object StorytellerDi {
    fun getComponent(): RememberComponentScope = SdkHolder.storytellerComponent
}

object GlobalScopeHolder {
    val storytellerGlobalScopeContainer: DataSourceScope
        get() = SdkHolder.dataSourceScope
}

object UiDependencies {
    fun component(): RememberComponentScope = SdkHolder.storytellerComponent
}
