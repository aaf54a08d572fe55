/*
 * Builds the dependency component for a followable clip category. It takes the shared app
 * component from the locator and passes it on with the category and theme.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.di.AppComponent
import com.torsano.ui.di.ClipFollowableCategoryComponentImpl
import com.torsano.ui.di.ComponentLocator
import com.torsano.ui.di.ComponentScope
import dagger.internal.Preconditions

internal class CategoryComponentFactory2(
    private val category: StorytellerCategory,
    private val theme: UiTheme.Theme,
) : (ComponentScope) -> Any {
    override fun invoke(scope: ComponentScope): Any {
        val appComponent = ComponentLocator.getAs<AppComponent>().self
        // Dagger's Preconditions throws NullPointerException here if category is null, so the
        // component is never built without one.
        Preconditions.checkNotNull(category)
        return ClipFollowableCategoryComponentImpl(appComponent, category, theme)
    }
}
