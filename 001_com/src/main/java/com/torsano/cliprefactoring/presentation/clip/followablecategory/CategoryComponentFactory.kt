/*
 * Returns a ComponentScope extension that builds a CategoryComponentImpl for the given category
 * and theme. It takes the AppComponent's self from ComponentLocator and passes it in.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.di.AppComponent
import com.torsano.ui.di.CategoryComponentImpl
import com.torsano.ui.di.ComponentLocator
import com.torsano.ui.di.ComponentScope

import dagger.internal.Preconditions

/**
 * Nothing is built until the returned lambda runs. The cast throws ClassCastException if the
 * locator holds something other than an AppComponent.
 */
internal inline fun CategoryComponentFactory(
    category: StorytellerCategory,
    theme: UiTheme.Theme,
): ComponentScope.() -> CategoryComponentImpl = {
    val appComponent = (ComponentLocator.get() as AppComponent).self
    Preconditions.checkNotNull(category)
    CategoryComponentImpl(appComponent, category, theme)
}
