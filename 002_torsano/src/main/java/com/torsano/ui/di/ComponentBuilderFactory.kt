/*
 * Gives the scope manager a builder parented on the root component; the manager sets the ScopeId
 * on it and builds the scope's DataComponent from it.
 */
package com.torsano.ui.di

import com.torsano.ui.di.datasource.ComponentBuilder
import dagger.internal.Factory

internal class ComponentBuilderFactory(private val component: StorytellerComponent) : Factory<ComponentBuilder> {
    override fun `get`(): ComponentBuilder = DataSourceComponent(component)
}
