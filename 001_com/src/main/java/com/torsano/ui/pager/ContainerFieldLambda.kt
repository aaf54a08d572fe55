/*
 * Returns the located component's datasource provider; throws ClassCastException when that
 * component is not an AppComponent.
 */
package com.torsano.ui.pager

import com.torsano.ui.di.ComponentLocator
import com.torsano.ui.di.AppComponent

internal object ContainerFieldLambda : () -> Any {
    override fun invoke(): Any {
        return (ComponentLocator.storytellerComponent() as AppComponent).datasourceProvider
    }
}
