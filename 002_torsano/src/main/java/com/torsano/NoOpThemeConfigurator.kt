/*
 * Theme callback that leaves the given UiThemeBuilder untouched.
 */
package com.torsano

import com.torsano.domain.entities.theme.builders.UiThemeBuilder

internal object NoOpThemeConfigurator : (UiThemeBuilder) -> Unit {
    override fun invoke(uiThemeBuilder: UiThemeBuilder) {
        // do nothing
    }
}
