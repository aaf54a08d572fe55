/*
 * Builds the clip tabs dependency component for a component scope. It joins the app component
 * found through the locator with the tab name, clip key, search input, theme, title flag and the
 * model's parameters. The scope argument passed in is not used to build the component.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.di.AppComponent
import com.torsano.ui.di.ClipTabsComponent
import com.torsano.ui.di.ComponentLocator
import com.torsano.ui.di.ComponentScope
import com.torsano.ui.search.SearchInput
import dagger.internal.Preconditions

class ClipComponentFactory(
    private val tabName: String,
    private val clipKey: ClipKey,
    private val searchInput: SearchInput,
    private val theme: UiTheme.Theme,
    private val showTitle: Boolean,
    private val model: ClipScreenState,
) : (ComponentScope) -> ClipTabsComponent {
    override fun invoke(input: ComponentScope): ClipTabsComponent {
        // The cast throws ClassCastException if the locator holds anything other than an
        // AppComponent.
        val appComponent = (ComponentLocator.get() as AppComponent).self
        val parameters = model.parameters
        // Fails fast with a NullPointerException before construction if a required argument is
        // null.
        Preconditions.checkNotNull(tabName)
        Preconditions.checkNotNull(clipKey)
        Preconditions.checkNotNull(showTitle)
        return ClipTabsComponent(
            appComponent,
            tabName,
            clipKey,
            searchInput,
            theme,
            showTitle,
            parameters,
        )
    }
}
