/*
 * Builds a ClipViewModelFactory from the application component found through ComponentLocator.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import com.torsano.ui.di.AppComponent
import com.torsano.ui.di.ComponentLocator
import com.torsano.ui.di.ComponentScope
import com.torsano.ui.di.ClipViewModelFactory

/** Creates the [ClipViewModelFactory] from the root [AppComponent]. */
internal object ClipComponentFactory : (ComponentScope) -> ClipViewModelFactory {

    override fun invoke(componentScope: ComponentScope): ClipViewModelFactory {
        // The cast throws ClassCastException if the located component is not an AppComponent.
        val component = (ComponentLocator.get() as AppComponent).self
        return ClipViewModelFactory(component)
    }
}
